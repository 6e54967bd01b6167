/*
 * Handles a moderator's kick request. A sender without the fuse_kick right is ignored. Otherwise
 * the target user id and a filtered message are read and passed to the moderation center, and a
 * refused action comes back to the sender as a notification.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationActionError;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class ModKickUserHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.getUser().rights.contains("fuse_kick")) return;

		int userId = request.readInt();
		String message = SecurityUtil.filterStr(request.readStr());

		try {
			ModerationCenter.getInstance().issueUserKick(session.getUser().id, userId, message);
		} catch (ModerationActionError error) {
			session.sendNotif(error.generateNotif());
		}
	}
}
