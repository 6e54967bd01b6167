/*
 * Builds the buddy-request list message from a set of id-to-name entries, writing the set size
 * twice and then each entry in turn.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

import java.util.Map;
import java.util.Set;

public class BuddyRequestsMessageComposer {

    public static final ServerMessage compose(final Set<Map.Entry<Integer, String>> requests) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.BuddyRequests);
        msg.appendInt(requests.size());
        msg.appendInt(requests.size());
        for (final Map.Entry<Integer, String> request : requests) {
            // Each entry writes its key as an int, the name, then the same key again through
            // appendStr.
            msg.appendInt(request.getKey());
            msg.appendStr(request.getValue());
            msg.appendStr(request.getKey().intValue());
        }

        return msg;
    }
}
