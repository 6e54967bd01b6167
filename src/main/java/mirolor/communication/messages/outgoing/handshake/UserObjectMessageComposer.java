/*
 * Writes a user's profile into a UserObject message in a fixed order: id as a string, names, looks
 * and motto, fixed fillers, then three respect counters.
 */
package mirolor.communication.messages.outgoing.handshake;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.User;

public class UserObjectMessageComposer {

    public static final ServerMessage compose(final User user) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.UserObject);

        msg.appendStr(user.id);
        msg.appendStr(user.username);
        msg.appendStr(user.figure);
        msg.appendStr(user.gender);
        msg.appendStr(user.motto);
        msg.appendStr(user.realName);
        // These zero ints and the empty string are fixed placeholders that keep the later respect
        // fields at their positions.
        msg.appendInt(0);
        msg.appendStr("");
        msg.appendInt(0);
        msg.appendInt(0);
        msg.appendInt(user.respect);
        msg.appendInt(user.respectPoints); // respect points
        msg.appendInt(user.petRespectPoints); // pet respect points

        return msg;
    }
}
