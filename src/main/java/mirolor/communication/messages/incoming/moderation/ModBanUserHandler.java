/*
 * Issues a ban from a moderator who has the "fuse_ban" right; anyone without it gets no reply. The
 * request is read as target user id, reason and time, in that order. The reason is passed through
 * SecurityUtil.filterStr, and a ModerationActionError thrown by issueUserBan becomes a
 * notification to the moderator.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationActionError;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class ModBanUserHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.getUser().rights.contains("fuse_ban")) {
            return;
        }

        int userId = request.readInt();
        String reason = SecurityUtil.filterStr(request.readStr());
        int time = request.readInt();

        try {
            ModerationCenter.getInstance().issueUserBan(client.getUser().id, userId, reason, time);
        }
        catch (ModerationActionError error) {
            client.sendNotif(error.generateNotif());
        }
    }
}
