package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.sessions.Session;

public class SendInstantMessageHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger == null) {
            // No messenger data? Something's up.
            return;
        }
        
        int receiverId = request.readInt();
        String text = request.readStr();
        
        // 0 means deliverable; 6 is used for an id not in the buddy list, 5 for an offline buddy,
        // checked in that order.
        int errorCode = 0;
        MessengerBuddy receiver = messenger.getBuddy(receiverId);
        
        if (receiver == null) {
            // Receiver is not in the session user's buddy list.
            errorCode = 6;
        } else if (!receiver.online()) {
            // User is offline.
            errorCode = 5;
        }
        
        if (errorCode != 0) {
            // Let's dispatch an error back to the sender and skip the message.
            response.init(EMessengerMessage.InstantMessageError);
            response.appendInt(errorCode);
            response.appendInt(receiverId);
            session.send(response);
        } else {
            // All good, issue a message delivery to the receiver.
            receiver.messenger.deliverInstantMessage(session.getUser().id, text);
        }
    }
    
}
