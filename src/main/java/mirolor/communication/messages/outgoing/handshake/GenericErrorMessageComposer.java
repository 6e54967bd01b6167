/*
 * Builds a generic error reply whose only payload is the caller's code written as a single int.
 */
package mirolor.communication.messages.outgoing.handshake;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class GenericErrorMessageComposer {

    public static final ServerMessage compose(final int code) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.GenericError);
        msg.appendInt(code);
        return msg;
    }
}
