/*
 * Replies to the sender with RoomEntryInfo for the current room, or sends nothing when the session
 * has no room instance.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.sessions.Session;

public class GetRoomEntryDataHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomInstance room = session.getRoomInstance();

        if(room != null) {
            response.init(EServerMessage.RoomEntryInfo);

            // Public rooms send false, the model name and false; other rooms send true, the room
            // id and whether the sender's user id matches the owner id, so user 7 in a room owned
            // by user 7 gets true.
            if(room.getInfo().isPublicRoom()) {
                response.appendBool(false);
                response.appendStr(room.getModel().name);
                response.appendBool(false);
            } else {
                response.appendBool(true);
                response.appendInt(room.getInfo().id);
                response.appendBool(session.getUser().id == room.getInfo().ownerId);
            }

            session.send(response);
        }
    }
}
