/*
 * Builds the trade-already-open notice through SimpleEventComposer; it takes no arguments and
 * writes no fields of its own.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class TradingAlreadyOpenMessageComposer {
    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.TradingAlreadyOpen);
    }
}
