/*
 * Turns a client chat request into spoken room chat after filtering the text, unless the sender is
 * outside a room or sent a single space.
 */
package mirolor.communication.messages.incoming.room.chat;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.util.ChatUtil;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class ChatHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        String text = SecurityUtil.filterStr(request.readStr());
        if(session.inRoom() && !text.equals(" ")) {
            // Text that parseAndHandleCommand reports as a handled command is never spoken;
            // otherwise any onChat result of false still suppresses it, and chat gets false where
            // ShoutHandler passes true.
            if(!ChatUtil.parseAndHandleCommand(session, text)) {
                if(Session.onChat.fire(session, text)) {
                    session.getRoomUser().chat(text, false);
                }
            }
        }
    }
}
