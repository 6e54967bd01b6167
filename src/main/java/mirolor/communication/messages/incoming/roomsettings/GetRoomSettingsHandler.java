/*
 * Sends the settings of the user's current room back to that user as one RoomSettingsData message.
 * The message holds the room's basic fields, its tags, the id and name of each user with rights,
 * and four boolean flags. The client reads these values by position, so their order here must not
 * change.
 */
package mirolor.communication.messages.incoming.roomsettings;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.sessions.Session;

import java.util.Map;

public class GetRoomSettingsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (!session.inRoom()) {
            return;
        }
        Room roomInfo = session.getRoomInstance().getInfo();

        // Send room settings
        response.init(EServerMessage.RoomSettingsData);
        response.appendInt(roomInfo.id);
        response.appendStr(roomInfo.name);
        response.appendStr(roomInfo.description);
        response.appendInt(roomInfo.state);
        response.appendInt(roomInfo.categoryId);
        response.appendInt(roomInfo.usersMax);
        response.appendInt(25);
        response.appendStrList(roomInfo.tags);

        // Send rights list
        response.appendInt(session.getRoomInstance().getUsersWithRights().size());
        // Each entry pairs a user id key with a name value, and the id is written first.
        for (Map.Entry<Integer,String> user : session.getRoomInstance().getUsersWithRights()) {
            response.appendInt(user.getKey());
            response.appendStr(user.getValue());
        }
        response.appendInt(session.getRoomInstance().getUsersWithRights().size());

        // Send room flags
        response.appendBool(roomInfo.allowPets);
        response.appendBool(roomInfo.allowPetsEat);
        response.appendBool(roomInfo.allowWalkthrough);
        response.appendBool(roomInfo.hideWalls);

        session.send(response);
    }
}
