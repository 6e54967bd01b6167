/*
 * Builds the notice that the current user may not trade, through SimpleEventComposer, with no
 * arguments and no fields of its own.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class TradingYouAreNotAllowedMessageComposer {
    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.TradingYouAreNotAllowed);
    }
}
