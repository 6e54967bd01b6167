/*
 * Builds a messenger error reply, whose only payload is the caller's code appended as one int.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class MessengerErrorMessageComposer {

    public static final ServerMessage compose(final int code) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.MessengerError);
        msg.appendInt(code);
        return msg;
    }
}
