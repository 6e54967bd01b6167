/*
 * Builds the user-search reply in two sections, buddies first and then non-buddies, each section a
 * count followed by one record per user. An empty list still writes its count of 0.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.MessengerBuddy;

import java.util.List;

public class UserSearchResultMessageComposer {

    public static final ServerMessage compose(final List<MessengerBuddy> buddies, final List<MessengerBuddy> nonBuddies) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.HabboSearchResult);

        msg.appendInt(buddies.size());
        for (final MessengerBuddy user : buddies) {
            serializeBuddy(user, msg);
        }

        msg.appendInt(nonBuddies.size());
        for (final MessengerBuddy user : nonBuddies) {
            serializeBuddy(user, msg);
        }

        return msg;
    }

    /**
     * This private record layout differs in field order from
     * MessengerInitMessageComposer.serializeBuddy: motto comes third and figure eighth, with
     * empty-string and false fillers at fixed places.
     */
    private static void serializeBuddy(final MessengerBuddy buddy, final ServerMessage msg) {
        msg.appendInt(buddy.userId);
        msg.appendStr(buddy.username);
        msg.appendStr(buddy.motto);
        msg.appendBool(buddy.online());
        msg.appendBool(buddy.inRoom());
        msg.appendStr("");
        msg.appendBool(false);
        msg.appendStr(buddy.figure);
        msg.appendStr(buddy.getLastOnlineTime());
        msg.appendStr("");
    }
}
