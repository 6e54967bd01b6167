/*
 * Lets a user withdraw their own open help ticket. Only the sender's unpicked ticket is looked up,
 * so a ticket a moderator has already picked is left as it is. If one is found, it is marked
 * deleted, saved and broadcast. The deleted-OK reply goes to the sender either way, even when no
 * ticket was found.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.ModerationTicket;
import mirolor.sessions.Session;

public class DeletePendingTicketHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        ModerationTicket ticket = ModerationCenter.getInstance().getUnpickedTicketForUser(client.getUser().id);
        if (ticket != null) {
            // The deleted status is saved before the broadcast.
            ticket.status = ModerationTicket.STATUS_DELETED;
            ticket.saveStatus();
            ModerationCenter.getInstance().broadcastTicket(ticket);
        }

        response.init(EServerMessageAlternate.HELP_CFH_DELETED_OK);
        client.send(response);
    }
}
