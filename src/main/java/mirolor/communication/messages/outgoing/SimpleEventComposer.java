/*
 * Lazily builds and caches one ServerMessage per type code, so repeated calls with the same code
 * return the same shared instance.
 */
package mirolor.communication.messages.outgoing;

import mirolor.communication.ServerMessage;

public final class SimpleEventComposer {

    private static final ServerMessage[] cache = new ServerMessage[1024];

    /**
     * msgType must lie in 0..1023, or the array access throws ArrayIndexOutOfBoundsException.
     */
    public static final ServerMessage compose(final int msgType) {
        ServerMessage msg = cache[msgType];
        if (msg == null) {
            cache[msgType] = msg = ServerMessage.create(msgType);
        }

        return msg;
    }
}
