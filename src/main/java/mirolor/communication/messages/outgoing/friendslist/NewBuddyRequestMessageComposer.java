/*
 * Builds the notification for one incoming buddy request, writing the user id, the username and
 * then the same id again, in that order.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.MessengerBuddy;

public class NewBuddyRequestMessageComposer {

    public static final ServerMessage compose(final MessengerBuddy buddy) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.NewBuddyRequest);
        msg.appendInt(buddy.userId);
        msg.appendStr(buddy.username);
        msg.appendInt(buddy.userId);
        return msg;
    }
}
