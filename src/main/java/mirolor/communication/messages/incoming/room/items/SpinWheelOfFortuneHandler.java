/*
 * Spins a wall item, here the wheel of fortune, by calling toggle. The instruction defaults to 0
 * when the request ends after the item id. Users outside a room and unknown item ids are ignored.
 */
package mirolor.communication.messages.incoming.room.items;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.sessions.Session;

public class SpinWheelOfFortuneHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (!session.inRoom()) {
            return;
        }

        int itemId = request.readInt();
        int instruction = request.remaining() > 0 ? request.readInt() : 0;
        RoomWallItem item = session.getRoomInstance().getWallItem(itemId);
        if (item != null) {
            item.toggle(session.getRoomUser(), instruction);
        }
    }
}
