/*
 * Triggers a floor item, such as a one-way door, by calling toggle. The instruction defaults to 0
 * when the request ends after the item id. Users outside a room and unknown item ids are ignored.
 */
package mirolor.communication.messages.incoming.room.items;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.sessions.Session;

public class EnterOneWayDoorHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (!session.inRoom()) {
            return;
        }

        int itemId = request.readInt();
        int instruction = request.remaining() > 0 ? request.readInt() : 0;
        RoomFloorItem item = session.getRoomInstance().getFloorItem(itemId);
        if (item != null) {
            item.toggle(session.getRoomUser(), instruction);
        }
    }
}
