/*
 * Ends the trade stored under the session's "trade" value by calling end with the sender's
 * session; when there is no trade the request does nothing.
 */
package mirolor.communication.messages.incoming.inventory.trading;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.Trade;
import mirolor.sessions.Session;

public class CloseTradeHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        Trade trade = client.get("trade");
        if (trade != null) {
            trade.end(client);
        }
    }
}
