/*
 * Sends the first parameter as a notification to every session through the session manager,
 * without any added formatting.
 */
package mirolor.game.chatcommands.admin;

import mirolor.ServerInstance;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.util.GameError;
import mirolor.sessions.Session;

public class ServcastCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        ServerInstance.get().getSessionMgr().sendNotifToAll(params[0]);
    }
}
