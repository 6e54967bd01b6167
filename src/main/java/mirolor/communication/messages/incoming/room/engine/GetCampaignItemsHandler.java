/*
 * Answers a campaign items request with an ItemCampaigns message whose count is 0, so the client
 * gets an empty list; nothing is read from the request.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetCampaignItemsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        response.init(EServerMessage.ItemCampaigns);
        response.appendInt(0);
        session.send(response);
    }
}
