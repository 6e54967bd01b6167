/*
 * Broadcasts to everyone in the sender's room a UserTyping message with the sender's avatar id and
 * false, so other clients clear the typing indicator; outside a room the request is ignored.
 */
package mirolor.communication.messages.incoming.room.chat;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class StopTypingHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if(session.inRoom()) {
            response.init(EServerMessage.UserTyping);
            response.appendInt(session.getRoomUser().avatarId);
            response.appendBool(false);
            session.getRoomInstance().broadcast(response);
        }
    }
}
