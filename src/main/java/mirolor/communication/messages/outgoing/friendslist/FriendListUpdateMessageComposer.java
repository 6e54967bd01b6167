/*
 * Creates a new FriendListUpdate message on each call and returns it with no fields appended to
 * it.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.MessengerBuddy;

import java.util.Collection;

public class FriendListUpdateMessageComposer {

    public static final ServerMessage compose(final Collection<MessengerBuddy> buddies) {
        return ServerMessage.create(EServerMessage.FriendListUpdate);
    }
}
