/*
 * Lets a room user holding hasRoomOwner remove a post-it: the wall item is first picked up out of
 * the room, then item.delete() is called, and the picked-up result is not added to any inventory.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.game.rooms.items.wall.PostItItem;
import mirolor.sessions.Session;

public class DeletePostItHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if(!session.inRoom() || !session.getRoomUser().hasRoomOwner) {
            return;
        }

        RoomWallItem item = session.getRoomInstance().getWallItem(request.readInt());
        if(item != null) {
            // An id naming some other kind of wall item is left in place.
            if (item instanceof PostItItem) {
                session.getRoomInstance().pickupWallItem(item.id, session);
                item.delete();
            }
        }
    }
}
