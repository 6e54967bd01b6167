/*
 * Turns a client shout request into a room shout after filtering the text, unless the sender is
 * outside a room or sent a single space.
 */
package mirolor.communication.messages.incoming.room.chat;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.util.ChatUtil;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class ShoutHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        String text = SecurityUtil.filterStr(request.readStr());
        if(session.inRoom() && !text.equals(" ")) {
            // Text that parseAndHandleCommand reports as a handled command is never shouted;
            // otherwise an onChat result of false still suppresses it, and chat gets true where
            // ChatHandler passes false.
            if(!ChatUtil.parseAndHandleCommand(session, text)) {
                if(Session.onChat.fire(session, text)) {
                    session.getRoomUser().chat(text, true);
                }
            }
        }
    }
}
