/*
 * Offers an item from the sender's inventory in their current trade. The item id is read even when
 * there is no trade, and nothing changes unless both the "trade" session value and the inventory
 * item are found.
 */
package mirolor.communication.messages.incoming.inventory.trading;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.InventoryItem;
import mirolor.game.items.trading.Trade;
import mirolor.sessions.Session;

public class AddItemToTradeHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        Trade trade = client.get("trade");
        InventoryItem item = client.getItemInventory().getItem(request.readInt());

        if (trade != null && item != null) {
            trade.get(client).addItem(item);
        }
    }
}
