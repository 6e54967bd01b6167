package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.ServerMessage;

public class InstantMessageErrorComposer {

    /**
     * The body holds only the caller's error code as one integer.
     */
    public static final ServerMessage compose(final int code) {
        final ServerMessage msg = ServerMessage.create(261);
        msg.appendInt(code);
        return msg;
    }
}
