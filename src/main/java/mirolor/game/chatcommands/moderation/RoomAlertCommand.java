/*
 * Issues a room alert through the moderation center, using the first parameter as the message, the
 * caller as issuer and the caller's current room as target.
 */
package mirolor.game.chatcommands.moderation;

import mirolor.ServerInstance;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.util.GameError;
import mirolor.sessions.Session;

public class RoomAlertCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        ModerationCenter ctr = ServerInstance.get().getGameMgr().getModerationCenter();
        // The caller must be in a room, since the room id comes from their room instance.
        ctr.issueRoomAlert(session.getUser().id, session.getRoomInstance().getInfo().id, params[0], true);
    }
}
