/*
 * Moves an item from the room into the sender's inventory: a type code of 2 picks up a floor item
 * and any other code a wall item, and a non-null result is added to the inventory, which is then
 * refreshed.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.InventoryItem;
import mirolor.sessions.Session;

public class PickupItemHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Only a room user holding hasRoomOwner may pick up; inRoom is checked first so
        // getRoomUser is not read outside a room.
        if(!session.inRoom() || !session.getRoomUser().hasRoomOwner) {
            return;
        }

        boolean isFloorItem = (request.readInt() == 2);
        int itemId = request.readInt();

        InventoryItem item;
        if(isFloorItem) {
            item = session.getRoomInstance().pickupFloorItem(itemId, session);
        } else {
            item = session.getRoomInstance().pickupWallItem(itemId, session);
        }

        if(item != null) {
            session.getItemInventory().addItem(item, true);
            session.getItemInventory().refresh();
            // TODO: consider if we need to remove and insert?
        }
    }
}
