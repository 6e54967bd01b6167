package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.ServerMessage;

public class RoomInviteErrorMessageComposer {

    /**
     * Type 262 goes out with an empty body.
     */
    public static final ServerMessage compose() {
        final ServerMessage msg = ServerMessage.create(262);

        return msg;
    }
}
