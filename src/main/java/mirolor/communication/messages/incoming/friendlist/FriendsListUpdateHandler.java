/*
 * Answers a friend-list refresh by telling the session's messenger to push its updates. If the
 * messenger has not been created for the session yet, the request is dropped with no reply.
 */
package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.sessions.Session;

public class FriendsListUpdateHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger != null) {
            // Issue updates if the cached data for the messenger object exists.
            messenger.sendUpdates();
        }
    }
    
}
