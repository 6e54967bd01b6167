/*
 * Issues a room alert for the room the sender is currently in, marked as a caution when the second
 * int equals 3. The sender needs the fuse_roomalert right and must be in a room.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationActionError;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class ModSendRoomAlertHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.getUser().rights.contains("fuse_roomalert") || !session.inRoom()) return;

		// This first int is read only to move on to the next field.
		request.readInt();
		boolean isCaution = (request.readInt() == 3);
		String message = SecurityUtil.filterStr(request.readStr());

		try {
			ModerationCenter.getInstance().issueRoomAlert(session.getUser().id, session.getRoomInstance().getInfo().id, message, isCaution);
		} catch (ModerationActionError error) {
			// A refused action is reported back to the sender as a notification.
			session.sendNotif(error.generateNotif());
		}
	}
}
