/*
 * Replies to a user info request with a user object message built from the sender's current user,
 * sent directly rather than through the passed response buffer.
 */
package mirolor.communication.messages.incoming.handshake;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.handshake.UserObjectMessageComposer;
import mirolor.sessions.Session;

public class GetUserInfoHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        sender.send(UserObjectMessageComposer.compose(sender.getUser()));
    }
}
