/*
 * Rolls a dice or spins a bottle by calling the floor item's onToggle with instruction 0. Unknown
 * ids and other floor item types are ignored.
 */
package mirolor.communication.messages.incoming.room.items;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.floor.DiceItem;
import mirolor.game.rooms.items.floor.SpinningBottleItem;
import mirolor.sessions.Session;

public class ThrowDiceHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int itemId = request.readInt();
        RoomFloorItem item = session.getRoomInstance().getFloorItem(itemId);
        // The type check limits this request to the two kinds; 0 marks a throw, as opposed to -1
        // for closing in CloseDiceHandler.
        if (item != null && (item instanceof DiceItem || item instanceof SpinningBottleItem)) {
            item.onToggle(session.getRoomUser(), 0);
        }
    }
}
