/*
 * Builds the inventory removal packet, which carries only the removed item's id, so the item
 * passed in must be non-null.
 */
package mirolor.communication.messages.outgoing.inventory.items;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.items.InventoryItem;

public class ItemInventoryRemoveMessageComposer {
    public static final ServerMessage compose(InventoryItem item) {
        ServerMessage msg = ServerMessage.create(EServerMessage.InventoryRemove);
        msg.appendInt(item.id);
        return msg;
    }
}
