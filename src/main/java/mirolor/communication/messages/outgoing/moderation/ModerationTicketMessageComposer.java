/*
 * Serializes one moderation ticket into a packet. It writes the id, a mapped status code, then the
 * type and the priority, each preceded by a constant 11. The reporter, reported user, picker,
 * message and room fields follow in a fixed order.
 */
package mirolor.communication.messages.outgoing.moderation;

import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationTicket;

public class ModerationTicketMessageComposer {

    public static final ServerMessage compose(ModerationTicket ticket) {
        ServerMessage msg = ServerMessage.create(EServerMessageAlternate.MODERATION_TICKET);

        msg.appendInt(ticket.id);
        // The status is mapped rather than copied: an open ticket sends 1, a picked ticket sends
        // 2, and any other status value sends 0.
        if (ticket.status == ModerationTicket.STATUS_OPEN) {
            msg.appendInt(1);
        } else if (ticket.status == ModerationTicket.STATUS_PICKED) {
            msg.appendInt(2);
        } else {
            msg.appendInt(0);
        }
        msg.appendInt(11);
        msg.appendInt(ticket.type);

        msg.appendInt(11);
        msg.appendInt(ticket.priority);

        msg.appendInt(ticket.userId);
        msg.appendStr(ticket.userUsername);
        msg.appendInt(ticket.reportedUserId);
        msg.appendStr(ticket.reportedUsername);
        msg.appendInt(ticket.pickerId);
        msg.appendStr(ticket.pickerUsername);
        msg.appendStr(ticket.message);
        msg.appendInt(ticket.roomId);
        msg.appendStr(ticket.roomName);

        return msg;
    }

}
