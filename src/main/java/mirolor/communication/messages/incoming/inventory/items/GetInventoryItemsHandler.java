/*
 * Builds and sends the sender's whole item inventory as one FurniList message. A fixed header of
 * "S", 1 and 1 comes first, then the item count, then one record per item in the order getItems()
 * returns them. Each record holds the id twice, the upper-cased type character, the display id,
 * the inventory type, the state and the recycle, trade and marketplace flags.
 */
package mirolor.communication.messages.incoming.inventory.items;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.InventoryItem;
import mirolor.sessions.Session;

public class GetInventoryItemsHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        response.init(EServerMessage.FurniList);
        response.appendStr("S");
        response.appendInt(1);
        response.appendInt(1);
        // The count and the loop both come from getItems(), so the number of records matches the
        // count only if the inventory does not change between the two calls.
        response.appendInt(client.getItemInventory().getItems().size());

        for (InventoryItem item : client.getItemInventory().getItems()) {
            response.appendInt(item.id);
            response.appendStr(Character.toUpperCase(item.definition.getType()));
            response.appendInt(item.id);
            response.appendInt(item.definition.displayId);
            response.appendInt(item.definition.inventoryType);
            response.appendStr(item.state);
            response.appendBool(item.is(EItemFlags.ALLOW_RECYCLE));
            response.appendBool(item.is(EItemFlags.ALLOW_TRADE));
            // This flag, between trade and marketplace, is written as true for every item.
            response.appendBool(true);
            response.appendBool(item.is(EItemFlags.ALLOW_MARKETPLACE));
            response.appendInt(-1);
            // Floor items carry two extra fields, an empty string and -1. Other items end at
            // the -1 above.
            if (item.is(EItemFlags.FLOORITEM)) {
                response.appendStr("");
                response.appendInt(-1);
            }
        }

        client.send(response);
    }
}
