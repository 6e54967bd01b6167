/*
 * Builds the notice that the other user may not trade, through SimpleEventComposer, with no
 * arguments and no fields of its own.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class TradingOtherNotAllowedMessageComposer {
    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.TradingOtherNotAllowed);
    }
}
