/*
 * Places an inventory item into the room for a user with room rights, reading a space-separated
 * string whose first field is the item id. Floor items read tile x, y and rotation from the next
 * fields; wall items join those three fields back into one position string. The item leaves the
 * inventory only when placement returns true.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.InventoryItem;
import mirolor.sessions.Session;

public class PlaceItemHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if(session.inRoom() && session.getRoomUser().hasRoomRights) {
            // For a floor item, "15 3 4 2" puts item 15 on tile (3, 4) with rotation 2; for a wall
            // item, fields 1 to 3 are rejoined with single spaces and passed on as the position.
            String[] data = request.readStr().split(" ");
            int itemId = Integer.parseInt(data[0]);
            InventoryItem item = session.getItemInventory().getItem(itemId);
            if(item == null) {
                return;
            }

            boolean placementOK = false;
            // Items neither floor nor wall fall through with placementOK still false.
            if(item.is(EItemFlags.FLOORITEM)) {
                int tileX = Integer.parseInt(data[1]);
                int tileY = Integer.parseInt(data[2]);
                byte rotation = Byte.parseByte(data[3]);

                placementOK = session.getRoomInstance().placeFloorItem(
                        item,
                        tileX,
                        tileY,
                        rotation,
                        session
                );
            } else if(item.is(EItemFlags.WALLITEM)) {
                String position = data[1] + " " + data[2] + " " + data[3];

                placementOK = session.getRoomInstance().placeWallItem(
                        item,
                        position,
                        session
                );
            }

            if(placementOK) {
                session.getItemInventory().removeItem(item.id);
            }
        }
    }
}
