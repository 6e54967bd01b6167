package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.game.messenger.MessengerService;
import mirolor.sessions.Session;

/**
 * Removes each listed buddy from both lists and from storage.
 */
public class RemoveBuddyHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger == null) {
            // No messenger for the session yet.
            return;
        }
        
        int amount = request.readInt();
        
        for (int x = 0; x < amount; x++) {
            int userId = request.readInt();
            MessengerBuddy buddy = messenger.getBuddy(userId);
            
            // Ids not in the buddy list are skipped and delete nothing.
            if (buddy != null) {
                messenger.removeBuddy(buddy.userId);
                // MessengerBuddy is the wrapping object.
                // MessengerBuddy.messenger = InstantMessenger object belonging to the user.
                if (buddy.online()) {
                    // User is online, remove the session's user instance from the buddy list.
                    buddy.messenger.removeBuddy(session.getUser().id);
                }
                // The stored relation is deleted whether or not the other user is online.
                MessengerService.getInstance().deleteRelation(session.getUser().id, buddy.userId);
            }
        }
    }
    
}
