/*
 * Reads a room id and passes it unchanged to the session's goToRoom; the handler does no checks of
 * its own.
 */
package mirolor.communication.messages.incoming.room.session;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GoToGuestRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int roomId = request.readInt();
        session.goToRoom(roomId);
    }
}
