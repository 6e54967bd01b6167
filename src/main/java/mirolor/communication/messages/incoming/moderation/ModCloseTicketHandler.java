/*
 * Closes a ticket for a "fuse_mod" moderator and reports the outcome to the user who filed it. The
 * request holds the action, an int that is read and ignored, and the ticket id. Only a ticket in
 * picked status whose picker is the sender is changed. Its new status is saved and broadcast, and
 * then sent to the caller if a session is found for them.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.ModerationTicket;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;

public class ModCloseTicketHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.getUser().rights.contains("fuse_mod")) {
            return;
        }

        int action = request.readInt();
        request.readInt();
        int ticketId = request.readInt();

        ModerationTicket ticket = ModerationCenter.getInstance().getTicket(ticketId);
        if (ticket != null) {
            if (ticket.status == ModerationTicket.STATUS_PICKED && ticket.pickerId == client.getUser().id) {
                // Action 1 becomes invalid and 2 becomes abusive. Any other value, such as 0 or 5,
                // becomes resolved and is reset to 0, so the caller receives 0.
                if (action == 1) {
                    ticket.status = ModerationTicket.STATUS_INVALID;
                }
                else if (action == 2) {
                    ticket.status = ModerationTicket.STATUS_ABUSIVE;
                }
                else {
                    ticket.status = ModerationTicket.STATUS_RESOLVED;
                    action = 0;
                }

                ticket.saveStatus();

                ModerationCenter.getInstance().broadcastTicket(ticket);

                // When no session is found for the ticket's user, the saved status still stands
                // and no result message is sent.
                Session caller = SessionManager.getInstance().getSessionByUserId(ticket.userId);
                if (caller != null) {
                    response.init(EServerMessageAlternate.HELP_CFH_CLOSED_RESULT);
                    response.appendInt(action);

                    caller.send(response);
                }
            }
        }
    }
}
