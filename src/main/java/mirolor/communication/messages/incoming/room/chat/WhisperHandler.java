/*
 * Delivers a whisper from the sender to one named user in the same room, sends the same message
 * back to the sender as well, and logs the text with the sender's user id and room id.
 */
package mirolor.communication.messages.incoming.room.chat;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.chatlog.ChatlogService;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class WhisperHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // The payload is a name, a space, then the text; the limit of 2 keeps later spaces inside
        // the text, so "bob hi there" gives bob and "hi there", while a payload with no space
        // gives one part and is dropped.
        String[] data = request.readStr().split(" ", 2);
        if(data.length != 2) {
            return;
        }

        String receiverName = data[0];
        String text = SecurityUtil.filterStr(data[1]);

        if(session.inRoom()) {
            RoomUser receiver = session.getRoomInstance().getUserByUsername(receiverName);

            // A name not found in the sender's room ends the request with no message and no log
            // entry.
            if(receiver != null) {
                response.init(EServerMessage.Whisper);
                response.appendInt(session.getRoomUser().avatarId);
                response.appendStr(text);
                response.appendBool(false);

                session.send(response);
                receiver.getSession().send(response);
                ChatlogService.getInstance().log(session.getUser().id, session.getRoomInstance().getInfo().id, text);
            }
        }
    }
}
