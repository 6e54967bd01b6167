/*
 * Builds the no-such-item trade notice through SimpleEventComposer; it takes no arguments and adds
 * no fields of its own.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class TradingNoSuchItemMessageComposer {
    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.TradingNoSuchItem);
    }
}
