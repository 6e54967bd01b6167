/*
 * Builds the user-rights message, whose only payload is the user's specialRightsLevel appended as
 * a single int.
 */
package mirolor.communication.messages.outgoing.handshake;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.User;

public class UserRightsMessageComposer {

    public static final ServerMessage compose(final User user) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.UserRights);

        msg.appendInt(user.specialRightsLevel);

        return msg;
    }
}
