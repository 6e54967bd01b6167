/*
 * Sends a "fuse_mod" moderator the recent chat of one room. The request holds an int that is
 * skipped and then the room id, and a room unknown to RoomManager.getRoomInfo ends the request
 * without a reply. Up to 150 entries come from ChatlogService. They follow a header of public
 * flag, room id, name and entry count.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.chatlog.ChatlogEntry;
import mirolor.game.moderation.chatlog.ChatlogService;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

import java.util.List;

public class ModGetRoomChatlogHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.getUser().rights.contains("fuse_mod")) {
            return;
        }

        request.readInt();
        Room room = RoomManager.getInstance().getRoomInfo(request.readInt());
        if (room == null) {
            return;
        }

        final int maxChatlogSize = 150;
        List<ChatlogEntry> chatlog = ChatlogService.getInstance().getChatlogsForRoom(room.id, maxChatlogSize);

        response.init(EServerMessageAlternate.MODERATION_CHATLOGS_ROOM);
        response.appendBool(room.isPublicRoom());
        response.appendInt(room.id);
        response.appendStr(room.name);
        response.appendInt(chatlog.size());

        for (ChatlogEntry entry : chatlog) {
            // Each entry is sent as hour, minute, user id, username and text. The hour and minute
            // come from java.util.Date getters, which use the JVM default time zone, and no date
            // part is sent.
            response.appendInt(entry.timestamp.getHours());
            response.appendInt(entry.timestamp.getMinutes());
            response.appendInt(entry.userId);
            response.appendStr(entry.username);
            response.appendStr(entry.text);
        }

        client.send(response);
    }
}
