package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.game.messenger.MessengerService;
import mirolor.sessions.Session;

/**
 * Sends a buddy request by username unless the user is unknown, already a buddy, or blocks
 * requests.
 */
public class RequestBuddyHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger == null) {
            // No, something's wrong here.
            return;
        }
        
        String username = request.readStr();
        MessengerBuddy receiver = MessengerService.getInstance().getBuddyInfoByUsername(username);
        
        if (receiver == null) {
            // User not found.
            return;
        }
        
        // An existing buddy returns with no reply to the client.
        if (messenger.hasBuddy(receiver.userId)) {
            // The user is already in the relationships list.
            // TODO: Is there a tell tale sign to the client that they cannot send
            // TODO: a buddy request to user because they're already buddies?
            return;
        }
        
        // A blocked request creates nothing; the sender gets message 260, the MessengerError id,
        // with the values 39 and 3.
        if (!receiver.blockRequests) {
            // The receiver accepts buddy requests.
            MessengerService.getInstance().createBuddyRequest(session.getUser().id, session.getUser().username, receiver.userId);
        } else {
            // Buddy requests disabled.
            response.init(EMessengerMessage.MessengerError);
            response.appendInt(39);
            response.appendInt(3);
            session.send(response);
        }
    }
    
}
