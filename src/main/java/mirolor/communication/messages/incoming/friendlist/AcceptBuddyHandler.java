package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerService;
import mirolor.sessions.Session;

/**
 * Accepts each listed buddy request; ids with no pending request from that user are skipped.
 */
public class AcceptBuddyHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        // First integer is the amount of requests processed in this packet.
        int amount = request.readInt();
        
        // A zero or negative amount accepts nothing.
        for (int x = 0; x < amount; x++) {
            // Read even when skipped, so the reader stays aligned with the following ids.
            int fromUserId = request.readInt();
            
            if (messenger.hasRequest(fromUserId)) {
                // The user actually has a pending request from the user, so
                // let's process the accept. The request leaves the cached requests too.
                messenger.removeRequest(fromUserId);
                MessengerService.getInstance().acceptBuddyRequest(session.getUser().id, fromUserId);
            }
        }
    }
    
}
