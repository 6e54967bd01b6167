/*
 * Requests entry to a public room. The first integer is skipped and the second is the room id. The
 * id is passed to tryGetRoomAccess with an empty string as the password.
 */
package mirolor.communication.messages.incoming.room.session;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class OpenPublicRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        request.readInt();  // ignored
        int roomId = request.readInt();
        session.tryGetRoomAccess(roomId, "");
    }
}
