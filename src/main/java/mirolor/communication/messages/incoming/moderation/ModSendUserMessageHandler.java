/*
 * Issues an alert to a user by id with a filtered message, passing false as the final flag. The
 * sender needs the fuse_alert right, and a refused action comes back as a notification.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationActionError;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class ModSendUserMessageHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.getUser().rights.contains("fuse_alert")) return;

		int userId = request.readInt();
		String message = SecurityUtil.filterStr(request.readStr());

		try {
			ModerationCenter.getInstance().issueUserAlert(session.getUser().id, userId, message, false);
		} catch (ModerationActionError error) {
			session.sendNotif(error.generateNotif());
		}
	}
}
