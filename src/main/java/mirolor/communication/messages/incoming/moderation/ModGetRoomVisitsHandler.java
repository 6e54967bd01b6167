/*
 * Sends a "fuse_mod" moderator the rooms a user visited most recently. The user id from the
 * request is resolved to a username, and an unknown id ends the request without a reply. Up to 50
 * visits come from RoomManager.getLastRoomVisitsForUser. Each is written as the room's public
 * flag, id, name and the hour and minute of entry.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.RoomVisit;
import mirolor.game.users.UserManager;
import mirolor.sessions.Session;

import java.util.Date;
import java.util.List;

public class ModGetRoomVisitsHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.getUser().rights.contains("fuse_mod")) {
            return;
        }

        int userId = request.readInt();
        String username = UserManager.getInstance().getUsername(userId);

        if (username == null) {
            return;
        }

        final int lastRoomVisits = 50;
        List<RoomVisit> visits = RoomManager.getInstance().getLastRoomVisitsForUser(userId, lastRoomVisits);

        response.init(EServerMessageAlternate.MODERATION_ROOM_VISITS);
        response.appendInt(userId);
        response.appendStr(username);
        response.appendInt(visits.size());

        for (RoomVisit visit : visits) {
            // visit.entry is taken as epoch milliseconds. Hours and minutes come from Date in the
            // JVM default time zone, so the day of the visit is not sent.
            Date entry = new Date(visit.entry);

            response.appendBool(visit.room.isPublicRoom());
            response.appendInt(visit.room.id);
            response.appendStr(visit.room.name);
            response.appendInt(entry.getHours());
            response.appendInt(entry.getMinutes());
        }

        client.send(response);
    }
}
