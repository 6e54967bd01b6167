package mirolor.communication.messages.outgoing.handshake;

import mirolor.communication.ServerMessage;
import mirolor.game.users.User;

public class UserRightsMessageComposer {

    public static final ServerMessage compose(final User user) {
        // The body is just the user's special rights level.
        final ServerMessage msg = ServerMessage.create(2);

        msg.appendInt(user.specialRightsLevel);

        return msg;
    }
}
