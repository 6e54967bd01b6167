/*
 * Takes an item back off the sender's side of their current trade. The id is looked up in the
 * sender's own inventory, so an id not found there is ignored, as is any request made with no
 * trade.
 */
package mirolor.communication.messages.incoming.inventory.trading;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.InventoryItem;
import mirolor.game.items.trading.Trade;
import mirolor.sessions.Session;

public class RemoveItemFromTradeHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        Trade trade = client.get("trade");
        InventoryItem item = client.getItemInventory().getItem(request.readInt());

        if (trade != null && item != null) {
            trade.get(client).removeItem(item);
        }
    }
}
