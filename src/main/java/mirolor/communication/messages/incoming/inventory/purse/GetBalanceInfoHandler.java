/*
 * Answers by having the session send its credit balance and then its pixel balance; the request
 * body and the response buffer passed in are not used.
 */
package mirolor.communication.messages.incoming.inventory.purse;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetBalanceInfoHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        client.sendCreditBalance();
        client.sendPixelBalance();
    }
}
