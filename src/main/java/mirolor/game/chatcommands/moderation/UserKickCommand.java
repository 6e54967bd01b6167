/*
 * Kicks one named user through the moderation center with a message, recording the caller as the
 * issuer.
 */
package mirolor.game.chatcommands.moderation;

import mirolor.ServerInstance;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.util.GameError;
import mirolor.sessions.Session;

public class UserKickCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        // The first parameter names the target user and the second is the message; both must be
        // present.
        String username = params[0];
        String message = params[1];
        
        ModerationCenter ctr = ServerInstance.get().getGameMgr().getModerationCenter();
        ctr.issueUserKick(session.getUser().id, username, message);
    }
}
