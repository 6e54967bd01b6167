/*
 * Answers every request with a fixed notification text to the sender. The request is never read
 * and no state changes.
 */
package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class IgnoreUserHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
       //TODO implement this
        session.sendNotif("Not implemented in this build of mirolor.");
    }
}
