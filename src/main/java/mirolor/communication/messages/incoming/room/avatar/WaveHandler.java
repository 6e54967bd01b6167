/*
 * Broadcasts a wave by the sender's avatar to everyone in the room, carrying only the avatar id;
 * the request body is not read.
 */
package mirolor.communication.messages.incoming.room.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class WaveHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        // A null room user means the sender is not in a room, and then nothing is sent.
        RoomUser rUser = session.getRoomUser();

        if (rUser != null) {
            oResponse.init(EServerMessage.Wave);
            oResponse.appendInt(rUser.avatarId);
            session.getRoomInstance().broadcast(oResponse);
        }
    }
}
