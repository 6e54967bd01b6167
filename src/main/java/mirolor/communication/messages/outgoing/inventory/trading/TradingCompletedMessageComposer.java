/*
 * Builds the trade-completed event through SimpleEventComposer; it takes no arguments and adds no
 * fields beyond what that helper writes.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class TradingCompletedMessageComposer {
    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.TradingCompleted);
    }
}
