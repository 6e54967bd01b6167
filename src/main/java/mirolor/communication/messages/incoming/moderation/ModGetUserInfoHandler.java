/*
 * Sends a "fuse_mod" moderator a summary of one user's account and moderation record. The user id
 * is read from the request, and an unknown user ends the request without a reply. A user with no
 * stored history gets a new UserModerationHistory, so the four counters for tickets, abusive
 * tickets, cautions and bans are still written.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.UserModerationHistory;
import mirolor.game.users.User;
import mirolor.game.users.UserManager;
import mirolor.sessions.Session;

public class ModGetUserInfoHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.getUser().rights.contains("fuse_mod")) {
            return;
        }

        User user = UserManager.getInstance().getUserById(request.readInt());

        if (user == null) {
            return;
        }

        UserModerationHistory history = ModerationCenter.getInstance().getUserModerationHistory(user.id);
        if (history == null) {
            history = new UserModerationHistory();
        }

        long nowTime = System.currentTimeMillis();
        response.init(EServerMessageAlternate.MODERATION_USER_INFO);
        response.appendInt(user.id);                                          // id
        response.appendStr(user.username);                                    // name
        // The divisions are done on longs, so the value is already whole when Math.ceil gets it
        // and minutes round down: 119999 ms gives 119 s and then 1 minute, before the cast to int.
        response.appendInt((int)Math.ceil((nowTime - user.registeredTime) / 1000L / 60L)); // reg minutes ago
        response.appendInt((int)Math.ceil((nowTime - user.lastOnlineTime) / 1000L / 60L)); // last online minutes ago
        response.appendBool(user.onlineNow);                                  // is online

        response.appendInt(history.cfhs);          // total tickets
        response.appendInt(history.abusiveCfhs);   // abusive tickets
        response.appendInt(history.cautions);      // cautions
        response.appendInt(history.bans);          // bans

        client.send(response);
    }
}
