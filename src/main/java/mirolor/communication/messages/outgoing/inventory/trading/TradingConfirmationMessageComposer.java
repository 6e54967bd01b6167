/*
 * Builds the trade confirmation event through SimpleEventComposer; callers pass nothing, so the
 * packet cannot name the partner it concerns.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class TradingConfirmationMessageComposer {
    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.TradingConfirmation);
    }
}
