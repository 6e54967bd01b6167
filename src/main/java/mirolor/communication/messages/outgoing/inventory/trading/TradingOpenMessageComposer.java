/*
 * Announces a new trade to both sides, in argument order. Each partner's user id is paired with a
 * flag that is written as true whichever partner it is.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.TradePartner;

public class TradingOpenMessageComposer {
    public static final ServerMessage compose(TradePartner partner1, TradePartner partner2) {
        ServerMessage msg = ServerMessage.create(EServerMessage.TradingOpen);

        msg.appendInt(partner1.getSession().getUser().id);
        msg.appendBool(true);

        msg.appendInt(partner2.getSession().getUser().id);
        msg.appendBool(true);

        return msg;
    }
}
