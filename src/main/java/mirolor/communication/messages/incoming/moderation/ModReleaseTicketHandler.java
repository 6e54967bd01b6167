/*
 * Returns tickets the sender picked to the open state. The request carries a count followed by
 * that many ticket ids, and each one is checked and released on its own.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.ModerationTicket;
import mirolor.sessions.Session;

public class ModReleaseTicketHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.getUser().rights.contains("fuse_mod")) return;

		int amount = request.readInt();
		// A count of zero or less reads no ids and changes nothing.
		for (int x = 0; x < amount; x++) {
			int ticketId = request.readInt();
			ModerationTicket ticket = ModerationCenter.getInstance().getTicket(ticketId);

			// Only the moderator who picked a ticket can release it; tickets picked by others and
			// unknown ids are skipped without any reply.
			if (ticket != null && ticket.status == ModerationTicket.STATUS_PICKED && ticket.pickerId == session.getUser().id) {
				ticket.pickerId = 0;
				ticket.pickerUsername = null;
				ticket.status = ModerationTicket.STATUS_OPEN;
				ticket.saveStatus();

				ModerationCenter.getInstance().broadcastTicket(ticket);
			}
		}
	}
}
