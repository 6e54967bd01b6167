/*
 * Serializes a collection of inventory items into one furni list packet. It writes a fixed header,
 * then the item count, then one record per item. Each record holds ids, the uppercased type,
 * definition fields, state and permission flags, and floor items carry two extra fields.
 */
package mirolor.communication.messages.outgoing.inventory.items;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.InventoryItem;

import java.util.Collection;

public class ItemInventoryMessageComposer {

    public static final ServerMessage compose(Collection<InventoryItem> items) {
        ServerMessage msg = ServerMessage.create(EServerMessage.FurniList);

        // These header values are constants, written the same on every call whatever the items
        // are.
        msg.appendStr("S");
        msg.appendInt(1);
        msg.appendInt(1);

        msg.appendInt(items.size());

        for (InventoryItem item : items) {
            msg.appendInt(item.id);
            msg.appendStr(Character.toUpperCase(item.definition.getType()));
            // The item id is written twice in each record, once before the type and once after it.
            msg.appendInt(item.id);
            msg.appendInt(item.definition.displayId);
            msg.appendInt(item.definition.inventoryType);
            msg.appendStr(item.state);

            msg.appendBool(item.is(EItemFlags.ALLOW_RECYCLE));
            msg.appendBool(item.is(EItemFlags.ALLOW_TRADE));

            // This flag is written as true for every item; only the recycle, trade and marketplace
            // flags are read from the item.
            msg.appendBool(true);
            msg.appendBool(item.is(EItemFlags.ALLOW_MARKETPLACE));

            msg.appendInt(-1);

            // Floor items add a string and an int, so record length varies from item to
            // item.
            if (item.is(EItemFlags.FLOORITEM)) {
                msg.appendStr("");
                msg.appendInt(-1);
            }
        }

        return msg;
    }
}
