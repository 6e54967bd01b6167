/*
 * Serializes both sides of a trade into one packet. compose calls serializePartner once for each
 * partner, and each call writes that partner's user id, the size of their offer and one record per
 * offered item.
 */
package mirolor.communication.messages.outgoing.inventory.trading;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.InventoryItem;
import mirolor.game.items.trading.TradePartner;

public class TradingItemListMessageComposer {
    public static final ServerMessage compose(TradePartner partner1, TradePartner partner2) {
        ServerMessage msg = ServerMessage.create(EServerMessage.TradingItemList);
        // Argument order sets section order, so swapping the partners swaps which user's offer
        // comes first in the packet.
        serializePartner(partner1, msg);
        serializePartner(partner2, msg);
        return msg;
    }

    private static void serializePartner(TradePartner partner, ServerMessage msg) {
        msg.appendInt(partner.getSession().getUser().id);

        // getOffer is read twice, once for the count and once for the loop, so the count matches
        // the records only if the offer does not change between the two reads.
        msg.appendInt(partner.getOffer().size());

        for (InventoryItem item : partner.getOffer()) {
            msg.appendInt(item.id);
            msg.appendStr(item.definition.getType());
            msg.appendInt(item.id);
            msg.appendInt(item.definition.displayId);
            // Unlike the inventory list, the type here is not uppercased, and these flags and the
            // empty string are constants rather than values read from the item.
            msg.appendBool(true);
            msg.appendBool(true);
            msg.appendStr("");
            msg.appendBool(false);
            msg.appendBool(false);
            msg.appendBool(false);

            // Floor items add one int, so record length varies from item to item.
            if (item.is(EItemFlags.FLOORITEM)) {
                msg.appendInt(-1);
            }
        }
    }
}
