/*
 * Marks the sender's side of the trade stored under the session's "trade" value as accepted; when
 * there is no such trade the request does nothing.
 */
package mirolor.communication.messages.incoming.inventory.trading;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.Trade;
import mirolor.sessions.Session;

public class AcceptTradeHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        Trade trade = client.get("trade");
        if (trade != null) {
            trade.get(client).accept(true);
        }
    }
}
