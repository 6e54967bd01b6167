/*
 * Moves a wall item for a user with room rights by handing the item id and the raw position string
 * to the room instance's moveWallItem.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class MoveWallItemHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomUser user = session.getRoomUser();
        if(user == null || !user.hasRoomRights) {
            return;
        }
        // Unlike the floor variant, the id is not looked up here, so whether it names an item is
        // left to moveWallItem.
        int itemId = request.readInt();
        String position = request.readStr();
        session.getRoomInstance().moveWallItem(
                itemId,
                position,
                session
        );
    }
}
