package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.TradePartner;

public class TradingCloseByUserMessageComposer {
    /**
     * Writes only the given partner's user id after header 110.
     */
    public static final ServerMessage compose(TradePartner partner) {
        ServerMessage msg = ServerMessage.create(110);
        msg.appendInt(partner.getSession().getUser().id);
        return msg;
    }
}
