/*
 * Sets the sender's dance style and broadcasts it to the whole room. Values outside 0 to 4 become
 * 0, so a request of 7 is stored and sent as 0.
 */
package mirolor.communication.messages.incoming.room.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class DanceHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        int danceId = oRequest.readInt();

        if (danceId < 0 || danceId > 4) {
            danceId = 0;
        }

        // No inRoom check is made; a null room user, when the sender is not in a room, skips all
        // further work.
        RoomUser rUser = session.getRoomUser();

        if (rUser != null) {
            // Dancing clears idle and stops any carried item before the new dance id is stored and
            // broadcast with the avatar id.
            rUser.unidle();
            rUser.stopCarryItem();
            rUser.danceId = danceId;

            oResponse.init(EServerMessage.Dance);
            oResponse.appendInt(rUser.avatarId);
            oResponse.appendInt(rUser.danceId);
            session.getRoomInstance().broadcast(oResponse);
        }
    }
}
