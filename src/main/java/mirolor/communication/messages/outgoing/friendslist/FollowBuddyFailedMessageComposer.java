/*
 * Builds the follow-friend failure message, whose whole payload is the given code written as a
 * single int.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class FollowBuddyFailedMessageComposer {

    public static final ServerMessage compose(final int code) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.FollowFriendFailed);
        msg.appendInt(code);
        return msg;
    }
}
