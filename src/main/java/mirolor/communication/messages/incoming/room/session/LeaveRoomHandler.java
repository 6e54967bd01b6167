/*
 * Makes a user leave by setting their walking goal to the room map's door rather than removing
 * them at once. Users not in a room are ignored.
 */
package mirolor.communication.messages.incoming.room.session;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class LeaveRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (session.inRoom()) {
            session.getRoomUser().setGoal(session.getRoomInstance().getMap().getDoor());
        }
    }
}
