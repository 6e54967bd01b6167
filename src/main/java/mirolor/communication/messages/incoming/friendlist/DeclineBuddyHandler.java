package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerService;
import mirolor.sessions.Session;

import java.util.Map;

/**
 * Declines buddy requests by listed sender ids (mode 0) or all at once (mode 1).
 */
public class DeclineBuddyHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        // Returns before reading anything, so the packet is dropped unread.
        if (messenger == null) {
            // No data yet?
            return;
        }
        
        // First integer is the mode.
        // Mode 0 = decline the passed requests.
        // Mode 1 = decline all requests.
        int mode = request.readInt();
        
        // Modes other than 0 and 1 match neither branch and are ignored.
        if (mode == 0) {
            // The second integer is the amount of requests to process.
            int amount = request.readInt();
            
            for (int x = 0; x < amount; x++) {
                // Read even when no request matches, so later ids stay aligned.
                int fromUserId = request.readInt();
                
                // Only existing requests are removed from the cache and deleted from storage.
                if (messenger.hasRequest(fromUserId)) {
                    // The requests have to actually exist before we can decline it.
                    
                    // Remove the request from the cached requests list. We don't
                    // need to issue anything back to the user for the time being
                    // since the user is the one that initialized the decline.
                    messenger.removeRequest(fromUserId);
                    
                    // The requests have to be removed from the database as well.
                    MessengerService.getInstance().deleteRelation(session.getUser().id, fromUserId);
                }
            }
        } else if (mode == 1) {
            // Decline all requests.
            for (Map.Entry<Integer, String> req : messenger.getRequests()) {
                // No need to remove the entries in the map for now, wait until finished.
                MessengerService.getInstance().deleteRelation(session.getUser().id, req.getKey());
            }
            
            // Requests map is all good to go now.
            messenger.getRequests().clear();
        }
    }
    
}
