/*
 * Implements RequestHandler with a handle method that reads nothing from the request and sends
 * nothing back.
 */
package mirolor.communication.messages.incoming.marketplace;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class MarketplacePostItemHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {

    }
}
