/*
 * Implements RequestHandler; handle leaves the session and the request untouched and sends the
 * client no reply.
 */
package mirolor.communication.messages.incoming.marketplace;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class MarketplaceClaimCreditsHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {

    }
}
