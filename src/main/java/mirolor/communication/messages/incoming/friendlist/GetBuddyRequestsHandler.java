/*
 * Replies to a request for pending buddy requests by building a message from the messenger's
 * cached entries, where each entry maps a user id to a string.
 */
package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.friendslist.BuddyRequestsMessageComposer;
import mirolor.sessions.Session;

import java.util.Map;
import java.util.Set;

public class GetBuddyRequestsHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        Set<Map.Entry<Integer, String>> requests = session.getMessenger().getRequests();
        // The composer gets the live entry set, so the reply shows the cache as it stands right
        // now.
        session.send(BuddyRequestsMessageComposer.compose(requests));
    }
    
}
