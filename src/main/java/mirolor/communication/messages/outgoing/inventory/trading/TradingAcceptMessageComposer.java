/*
 * Reports one trade partner's acceptance state, writing the partner's user id and then whether
 * they have accepted, both read from the partner and its session's user.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.TradePartner;

public class TradingAcceptMessageComposer {
    public static final ServerMessage compose(TradePartner partner) {
        ServerMessage msg = ServerMessage.create(EServerMessage.TradingAccept);
        msg.appendInt(partner.getSession().getUser().id);
        msg.appendBool(partner.accepted());
        return msg;
    }
}
