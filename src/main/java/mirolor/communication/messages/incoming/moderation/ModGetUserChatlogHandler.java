/*
 * Sends a "fuse_mod" moderator the chat from a user's latest room visits. The user id is resolved
 * to a username first, and an unknown id gets no reply. For each of up to five recent visits,
 * ChatlogService is asked for that room's chat between the visit's entry and exit. Each room's
 * public flag, id, name, entry count and entries are written in the order the visits are returned.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.chatlog.ChatlogEntry;
import mirolor.game.moderation.chatlog.ChatlogService;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.RoomVisit;
import mirolor.game.users.UserManager;
import mirolor.sessions.Session;

import java.util.List;

public class ModGetUserChatlogHandler implements RequestHandler {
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

        final int maxRoomVisits = 5;
        List<RoomVisit> visits = RoomManager.getInstance().getLastRoomVisitsForUser(userId, maxRoomVisits);

        response.init(EServerMessageAlternate.MODERATION_CHATLOGS_USER);
        response.appendInt(userId);         // user id
        response.appendStr(username);       // username
        response.appendInt(visits.size());  // total rooms

        for (RoomVisit visit : visits) {
            // An exit of 0 or less makes the window end at the current time: a visit with entry
            // 1000 and exit 0 covers 1000 to now, while exit 5000 covers 1000 to 5000.
            List<ChatlogEntry> chatlog = ChatlogService.getInstance().getChatlogsForRoom(visit.room.id, visit.entry, visit.exit > 0 ? visit.exit : System.currentTimeMillis());

            response.appendBool(visit.room.isPublicRoom());
            response.appendInt(visit.room.id);  // room id
            response.appendStr(visit.room.name);
            response.appendInt(chatlog.size());

            for (ChatlogEntry entry : chatlog) {
                response.appendInt(entry.timestamp.getHours());
                response.appendInt(entry.timestamp.getMinutes());
                response.appendInt(entry.userId);
                response.appendStr(entry.username);
                response.appendStr(entry.text);
            }
        }

        client.send(response);
    }
}
