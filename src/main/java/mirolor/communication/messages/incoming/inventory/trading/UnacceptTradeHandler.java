/*
 * Withdraws the sender's acceptance by calling accept(false) on their side of the trade, the
 * opposite of AcceptTradeHandler; it does nothing when the "trade" session value is missing.
 */
package mirolor.communication.messages.incoming.inventory.trading;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.Trade;
import mirolor.sessions.Session;

public class UnacceptTradeHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        Trade trade = client.get("trade");
        if (trade != null) {
            trade.get(client).accept(false);
        }
    }
}
