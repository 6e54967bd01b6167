/*
 * Answers every request with a friend bar result holding a single false boolean. Nothing is read
 * from the request, so the reply never changes.
 */
package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class VisitFriendsMeetingRoomHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        response.init(EServerMessageAlternate.FRIEND_BAR_RESULT);
        response.appendBool(false);
        session.send(response);
    }
    
}
