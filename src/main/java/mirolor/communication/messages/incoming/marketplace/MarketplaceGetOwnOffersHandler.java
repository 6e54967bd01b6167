/*
 * Implements RequestHandler; its handle method changes no state, reads no request data and sends
 * no reply.
 */
package mirolor.communication.messages.incoming.marketplace;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class MarketplaceGetOwnOffersHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {

    }
}
