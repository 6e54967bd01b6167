/*
 * Answers a doorbell ring for the caller's room: a user with rights names the waiting user and
 * chooses to admit or refuse them. The reply goes to the waiting user's session as a fresh
 * message, not to the caller.
 */
package mirolor.communication.messages.incoming.room.action;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;

public class LetUserInHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        if (session.inRoom()) {
            if (session.getRoomUser().hasRoomRights) {
                // The username and allow flag are read only after the room and rights checks pass;
                // on failure the request body is left unread.
                String waitingUsername = oRequest.readStr();
                boolean allow = oRequest.readFixedBool();
                Session rSession = SessionManager.getInstance().getSessionByUsername(waitingUsername);

                if (rSession != null) {
                    // The named session must be waiting on this exact room id; a user ringing a
                    // different room, or not waiting at all, gets no reply.
                    if (rSession.waitingForDoorbell == session.getRoomInstance().getInfo().id) {
                        if (allow) {
                            rSession.send(new ServerMessage(EServerMessage.FlatAccessible));
                        } else {
                            rSession.send(new ServerMessage(EServerMessage.FlatAccessDenied));
                        }
                    }
                }
            }
        }
    }
}
