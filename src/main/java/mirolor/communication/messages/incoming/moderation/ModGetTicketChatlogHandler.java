/*
 * Sends a "fuse_mod" moderator the chat of the room a ticket was filed from, around the time it
 * was filed. The ticket id is read from the request. An unknown ticket, or a ticket whose room is
 * not found, ends the request without a reply. The reply starts with the ticket id, caller id,
 * reported user id and the ticket id again. Then come the room's public flag, id and name, the
 * entry count and the entries.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.ModerationTicket;
import mirolor.game.moderation.chatlog.ChatlogEntry;
import mirolor.game.moderation.chatlog.ChatlogService;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

import java.util.List;

public class ModGetTicketChatlogHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.getUser().rights.contains("fuse_mod")) {
            return;
        }

        int ticketId = request.readInt();

        ModerationTicket ticket = ModerationCenter.getInstance().getTicket(ticketId);
        if (ticket == null) {
            return;
        }

        Room room = RoomManager.getInstance().getRoomInfo(ticket.roomId);
        if (room == null) {
            return;
        }

        // 1000 * 60 * 5 is 300000, worked out in int arithmetic, where it fits without overflow,
        // and then widened to long.
        final long fiveMinutesInMs = 1000 * 60 * 5;
        long ticketTime = ticket.timestamp;
        // The window is the five minutes before the ticket was filed. For example, a ticket filed
        // at 12:00 covers 11:55 to 12:00, whenever it is opened.
        List<ChatlogEntry> chatlog = ChatlogService.getInstance().getChatlogsForRoom(room.id, ticketTime - fiveMinutesInMs, ticketTime);

        response.init(EServerMessageAlternate.MODERATION_CHATLOGS_TICKET);
        response.appendInt(ticket.id);              // ticket id
        response.appendInt(ticket.userId);          // user (caller)
        response.appendInt(ticket.reportedUserId);  // reported user
        response.appendInt(ticket.id);              // ticket id
        response.appendBool(room.isPublicRoom());
        response.appendInt(room.id);                // room id
        response.appendStr(room.name);

        response.appendInt(chatlog.size());
        // Entries use the same layout as the room chatlog reply: hour, minute, user id, username
        // and text.
        for (ChatlogEntry entry : chatlog) {
            response.appendInt(entry.timestamp.getHours());
            response.appendInt(entry.timestamp.getMinutes());
            response.appendInt(entry.userId);
            response.appendStr(entry.username);
            response.appendStr(entry.text);
        }

        client.send(response);
    }
}
