/*
 * Broadcasts to everyone in the sender's room a UserTyping message with the sender's avatar id and
 * true, so other clients can show a typing indicator; outside a room the request is ignored.
 */
package mirolor.communication.messages.incoming.room.chat;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class StartTypingHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if(session.inRoom()) {
            response.init(EServerMessage.UserTyping);
            response.appendInt(session.getRoomUser().avatarId);
            response.appendBool(true);
            session.getRoomInstance().broadcast(response);
        }
    }
}
