/*
 * Replies to an achievements request only with a notification that achievements are disabled; the
 * message is not read and no list is sent.
 */
package mirolor.communication.messages.incoming.inventory.achievements;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetAchievementsHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {

        sender.sendNotif("Achievements have been disabled.");
    }
}
