/*
 * Builds the session-parameters message from constants only, so every call produces an identical
 * new message with no dependence on user state.
 */
package mirolor.communication.messages.outgoing.handshake;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class SessionParamsMessageComposer {

    public static final ServerMessage compose() {
        final ServerMessage msg = ServerMessage.create(EServerMessage.SessionParams);

        msg.appendInt(9);
        msg.appendInt(0);
        msg.appendInt(0);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(3);
        msg.appendInt(0);
        msg.appendInt(2);
        msg.appendInt(1);
        msg.appendInt(4);
        msg.appendInt(0);

        // From here each int is directly followed by one value, a string or a bool, so entries
        // must be added as such pairs.
        msg.appendInt(5);
        msg.appendStr("dd-MM-yyyy");

        msg.appendInt(7);
        msg.appendBool(false);

        msg.appendInt(8);
        msg.appendStr("/client");

        msg.appendInt(9);
        msg.appendBool(false);

        return msg;
    }

}
