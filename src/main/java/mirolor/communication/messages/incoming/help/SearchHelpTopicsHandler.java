/*
 * Consumes a help search request by reading its query string; no search is run and the client
 * receives no results or reply.
 */
package mirolor.communication.messages.incoming.help;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class SearchHelpTopicsHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        // The search query is read and ignored
        msg.readStr();
    }
}
