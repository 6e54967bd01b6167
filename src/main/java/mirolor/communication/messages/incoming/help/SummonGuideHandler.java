/*
 * Responds to a guide summon request with a notification saying the feature is not implemented;
 * the message body is not read.
 */
package mirolor.communication.messages.incoming.help;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class SummonGuideHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        sender.sendNotif("Not implemented in this build of mirolor.");
    }
}
