/*
 * Handles the crypto initialization request by delegating to a new GetSessionParametersHandler, so
 * the client receives session parameters and no crypto setup happens here.
 */
package mirolor.communication.messages.incoming.handshake;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class InitCryptoHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        new GetSessionParametersHandler().handle(sender, msg, response);
    }
}
