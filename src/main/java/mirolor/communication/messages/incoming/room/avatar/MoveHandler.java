/*
 * Sets a walk goal for the sender's avatar toward a requested tile. Both conditions must hold: the
 * avatar may move now and the tile exists on the room map.
 */
package mirolor.communication.messages.incoming.room.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class MoveHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        if (session.inRoom()) {
            RoomUser rUser = session.getRoomUser();
            // Both coordinates are read before the movement check, so the message is fully read
            // even when the move is refused.
            RoomTile rTile = session.getRoomInstance().getMap().getTile(oRequest.readInt(), oRequest.readInt());

            // If canMove is false, the request is dropped without a reply and the avatar keeps its
            // current goal.
            if (rUser.canMove()) {
                if (rTile != null) {
                    session.getRoomUser().setGoal(rTile);
                }
            }
        }
    }
}
