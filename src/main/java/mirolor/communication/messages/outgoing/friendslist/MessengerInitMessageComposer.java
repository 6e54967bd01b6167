/*
 * Builds the messenger start-up message: a fixed header, then a count and one serialized record
 * per buddy. serializeBuddy is public, so other composers can write the same record layout into
 * their own messages.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.MessengerBuddy;

import java.util.Collection;

public class MessengerInitMessageComposer {

    public static final ServerMessage compose(final Collection<MessengerBuddy> buddies) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.MessengerInit);

        // These four ints and the false flag are constants and do not depend on the buddies passed
        // in.
        msg.appendInt(600);
        msg.appendInt(200);
        msg.appendInt(600);
        msg.appendInt(900);
        msg.appendBool(false);
        // The count comes from the same collection the loop walks, so it always equals the number
        // of records that follow; an empty collection writes 0 and no records.
        msg.appendInt(buddies.size());
        for (MessengerBuddy buddy : buddies) {
            serializeBuddy(buddy, msg);
        }

        return msg;
    }

    /**
     * Appends one buddy in a fixed order: id, name, constant true, online, in-room, figure,
     * constant false, motto, last-online time, two empty strings; reordering changes the wire
     * layout.
     */
    public static void serializeBuddy(final MessengerBuddy buddy, final ServerMessage msg) {
        msg.appendInt(buddy.userId);
        msg.appendStr(buddy.username);
        msg.appendBool(true);
        msg.appendBool(buddy.online());
        msg.appendBool(buddy.inRoom());
        msg.appendStr(buddy.figure);
        msg.appendBool(false);
        msg.appendStr(buddy.motto);
        msg.appendStr(buddy.getLastOnlineTime());
        msg.appendStr("");
        msg.appendStr("");
    }
}
