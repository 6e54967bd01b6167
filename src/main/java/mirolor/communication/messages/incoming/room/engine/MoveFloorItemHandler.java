/*
 * Moves a floor item already in the room to a new tile and rotation for a user with room rights,
 * handing the item, coordinates, rotation and session to the room instance's moveFloorItem.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.EItemFlags;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.sessions.Session;

public class MoveFloorItemHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomUser user = session.getRoomUser();
        // The room user is null-checked before hasRoomRights, so a session outside a room returns
        // before anything is read from the request.
        if(user == null || !user.hasRoomRights) {
            return;
        }

        int itemId = request.readInt();
        int newX = request.readInt();
        int newY = request.readInt();
        // Rotation arrives as an int and is narrowed to a byte, keeping only its low eight bits.
        byte newRotation = (byte) request.readInt();
        RoomFloorItem item = session.getRoomInstance().getFloorItem(itemId);

        // Only floor items move here; wall items go through MoveWallItemHandler. Unknown ids are
        // ignored.
        if(item != null && item.is(EItemFlags.FLOORITEM)) {
            session.getRoomInstance().moveFloorItem(
                    item,
                    newX,
                    newY,
                    newRotation,
                    session
            );
        }
    }
}
