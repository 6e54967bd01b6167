/*
 * Applies a decoration item from the sender's inventory to the room they are in, but only for a
 * room user whose hasRoomOwner flag is set. The item id is read from the request, and the item is
 * taken out of the inventory and deleted. Its state is copied into the wallpaper, floor or
 * landscape field of the room info, chosen by the definition's data string. The room info is then
 * saved, and the definition's sprite and the item's state are broadcast to the room.
 */
package mirolor.communication.messages.incoming.inventory.items;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.InventoryItem;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.sessions.Session;

public class ApplyRoomDecorationHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (client.getRoomUser() != null) {
            if (client.getRoomUser().hasRoomOwner) {
                InventoryItem item = client.getItemInventory().getItem(request.readInt());
                if (item == null) {
                    return;
                }

                // Removal and deletion happen before the data string is checked, so they take
                // place whatever that string holds.
                client.getItemInventory().removeItem(item.id);
                item.delete();

                RoomInstance room = client.getRoomInstance();

                if (item.definition.data.equals("wallpaper")) {
                    room.getInfo().wallpaper = item.state;
                }
                else if (item.definition.data.equals("floor")) {
                    room.getInfo().floor = item.state;
                }
                else if (item.definition.data.equals("landscape")) {
                    room.getInfo().landscape = item.state;
                }

                room.getInfo().saveDecoration();

                response.init(EServerMessage.RoomProperty);
                response.appendStr(item.definition.sprite);
                response.appendStr(item.state);
                room.broadcast(response);
            }
        }
    }
}
