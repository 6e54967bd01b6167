/*
 * Lets a moderator claim an open ticket. The picker's id and name are stored on it, its status
 * becomes picked and is saved, and then the change is broadcast through the moderation center.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.ModerationTicket;
import mirolor.sessions.Session;

public class ModPickTicketHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.getUser().rights.contains("fuse_mod")) return;

		// unknown int
		request.readInt();

		// The discarded int above must still be read so that this read takes the ticket id from
		// the right field.
		int ticketId = request.readInt();
		ModerationTicket ticket = ModerationCenter.getInstance().getTicket(ticketId);
		// Unknown tickets and tickets not in the open state are ignored, so a ticket already
		// picked is not taken over by a second picker here.
		if (ticket != null && ticket.status == ModerationTicket.STATUS_OPEN) {
			ticket.pickerId = session.getUser().id;
			ticket.pickerUsername = session.getUser().username;
			ticket.status = ModerationTicket.STATUS_PICKED;
			ticket.saveStatus();

			ModerationCenter.getInstance().broadcastTicket(ticket);
		}
	}
}
