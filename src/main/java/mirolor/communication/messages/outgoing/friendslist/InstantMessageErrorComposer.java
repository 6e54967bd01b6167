/*
 * Builds an instant-message error reply, whose only payload is the caller's code written as one
 * int.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class InstantMessageErrorComposer {

    public static final ServerMessage compose(final int code) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.InstantMessageError);
        msg.appendInt(code);
        return msg;
    }
}
