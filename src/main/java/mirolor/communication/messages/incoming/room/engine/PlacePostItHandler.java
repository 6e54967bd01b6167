/*
 * Places a post-it from the sender's inventory onto a wall at the given position for a user with
 * room rights, removing it from the inventory only when placeWallItem returns true.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.InventoryItem;
import mirolor.sessions.Session;

public class PlacePostItHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if(!session.getRoomUser().hasRoomRights) {
            return;
        }

        int itemId = request.readInt();
        String position = request.readStr();

        // An id not found in the sender's inventory ends the request with nothing placed.
        InventoryItem item = session.getItemInventory().getItem(itemId);
        if(item == null) {
            return;
        }

        if(session.getRoomInstance().placeWallItem(item, position, session)) {
            session.getItemInventory().removeItem(item.id);
        }
    }
}
