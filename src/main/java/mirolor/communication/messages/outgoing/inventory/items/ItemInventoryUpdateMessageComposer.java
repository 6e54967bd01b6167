/*
 * Delegates to SimpleEventComposer with the inventory update id, so this composer takes no
 * arguments and adds no fields of its own.
 */
package mirolor.communication.messages.outgoing.inventory.items;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.SimpleEventComposer;

public class ItemInventoryUpdateMessageComposer {
    public static final ServerMessage compose() {
        return SimpleEventComposer.compose(EServerMessage.InventoryUpdate);
    }
}
