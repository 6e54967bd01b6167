/*
 * Builds the moderation tool init packet from two string collections, user preset messages and
 * room preset messages. Each collection is written as a count followed by its strings. Fixed
 * blocks of constant ints and placeholder strings surround them. Only the two collection sections
 * change between calls; every other value is written the same each time.
 */
package mirolor.communication.messages.outgoing.moderation;

import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.ServerMessage;

import java.util.Collection;

public class ModerationPresetsMessageComposer {

    public static final ServerMessage compose(Collection<String> userMessages, Collection<String> roomMessages) {
        ServerMessage msg = ServerMessage.create(EServerMessageAlternate.MODERATION_TOOL_INIT);
        // A constant -1 comes first, so the user preset count is the second int in the packet.
        msg.appendInt(-1);
        msg.appendInt(userMessages.size());
        for (String message : userMessages) {
            msg.appendStr(message);
        }

        // Eight constant ints separate the user presets from the room presets, and a reader must
        // skip all of them to reach the room count.
        msg.appendInt(0);
        msg.appendInt(14);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);

        // An empty collection still writes a count of zero, so the packet keeps the same fixed
        // blocks in the same positions.
        msg.appendInt(roomMessages.size());
        for (String message : roomMessages) {
            msg.appendStr(message);
        }

        // The tail is three identical blocks, each made of twenty-four ints of 1 followed by the
        // string "test".
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendStr("test");
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendStr("test");
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendInt(1);
        msg.appendStr("test");
        return msg;
    }

}
