package mirolor.communication.messages.incoming.recycler;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

/**
 * Receives the recycle-items message and takes no action: the request is not read and no response
 * is sent.
 */
public class RecycleItemsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
    }
}
