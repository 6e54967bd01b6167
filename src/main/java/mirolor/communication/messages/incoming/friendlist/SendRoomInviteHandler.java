/*
 * Sends a room invite from the session's user to chosen buddies. Ids that are not on the sender's
 * buddy list are dropped while reading, and offline buddies are skipped when sending.
 */
package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.List;

public class SendRoomInviteHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger == null) {
            return;
        }
        
        // All the ids must be read before the text, because the invite message comes after the
        // list in the request.
        int count = request.readInt();
        List<MessengerBuddy> receivers = new ArrayList<MessengerBuddy>();
        
        for (int x = 0; x < count; x++) {
            int userId = request.readInt();
            MessengerBuddy buddy = messenger.getBuddy(userId);
            
            if (buddy != null) {
                receivers.add(buddy);
            }
        }
        
        // The text passes through SecurityUtil.filterStr before anyone receives it.
        String message = SecurityUtil.filterStr(request.readStr());
        
        // The reply is built once, carrying the sender's id and the text, and the same object is
        // then sent to each receiver.
        response.init(EMessengerMessage.RoomInvite);
        response.appendInt(session.getUser().id);
        response.appendStr(message);
        
        // Send the invite to the users who can actually receive it.
        for (MessengerBuddy buddy : receivers) {
            // Skipping offline buddies is silent, and the sender gets no report of which invites
            // were not delivered.
            if (buddy.online()) {
                buddy.messenger.getSession().send(response);
            }
        }
    }
    
}
