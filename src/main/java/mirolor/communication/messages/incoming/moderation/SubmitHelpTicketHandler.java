/*
 * Files a help ticket for a user who is in a room and always answers with a result code. The code
 * is 0 after the ticket is submitted, or 1 when the user already has an unpicked ticket; in that
 * case the request body is not read and nothing new is filed.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class SubmitHelpTicketHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.inRoom()) return;

		int errorCode = 0;

		if (ModerationCenter.getInstance().getUnpickedTicketForUser(session.getUser().id) != null) errorCode = 1;
        else {
			String message = SecurityUtil.filterStr(request.readStr(), false);

			// unknown int
			request.readInt();

			int type = request.readInt();
			int reportedUserId = request.readInt();

			ModerationCenter.getInstance().submitTicket(session, type, reportedUserId, message);
		}

		// The reply is sent in both cases, so the client hears back even when its ticket is
		// refused.
		response.init(EServerMessageAlternate.HELP_SUBMIT_CFH_RESULT);
		response.appendInt(errorCode);
		session.send(response);
	}
}
