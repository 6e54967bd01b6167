/*
 * Handles an incoming client action message by reading its four string fields off the message;
 * nothing is stored, no state changes and no reply is sent.
 */
package mirolor.communication.messages.incoming.handshake;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class ClientActionHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        // The four strings are read and ignored
        msg.readStr();
        msg.readStr();
        msg.readStr();
        msg.readStr();
    }
}
