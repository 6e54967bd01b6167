/*
 * Answers a username-check request with a text notice to the sender only; nothing is read from the
 * request and no response is built.
 */
package mirolor.communication.messages.incoming.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class CheckUsernameHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        session.sendNotif("Not implemented in this build of mirolor.");
    }

}
