/*
 * Turns the sender's avatar toward a tile in their current room. The two ints read, in order, are
 * the tile's coordinates; a tile outside the map returns null and is ignored.
 */
package mirolor.communication.messages.incoming.room.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.sessions.Session;

public class LookToHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        if (session.inRoom()) {
            // Java evaluates arguments left to right, so the first int read fills getTile's first
            // parameter and the second fills its second.
            RoomTile rTile = session.getRoomInstance().getMap().getTile(oRequest.readInt(), oRequest.readInt());

            if (rTile != null) {
                session.getRoomUser().lookTo(rTile, false);
            }
        }
    }
}
