/*
 * Tells clients that a trade was closed by one partner, who is identified only by the user id
 * taken from that partner's session.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.TradePartner;

public class TradingCloseByUserMessageComposer {
    public static final ServerMessage compose(TradePartner partner) {
        ServerMessage msg = ServerMessage.create(EServerMessage.TradingCloseByUser);
        msg.appendInt(partner.getSession().getUser().id);
        return msg;
    }
}
