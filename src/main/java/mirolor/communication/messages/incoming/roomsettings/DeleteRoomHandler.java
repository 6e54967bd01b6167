/*
 * Deletes a guest room by id, but only when the room exists and its owner id equals the requesting
 * user's id. Any other request is dropped without reply.
 */
package mirolor.communication.messages.incoming.roomsettings;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

public class DeleteRoomHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int roomId = request.readInt();
        // The room is looked up by id through RoomManager, so the user need not be inside it.
        Room room = RoomManager.getInstance().getRoomInfo(roomId);
        if (room == null || session.getUser().id != room.ownerId)
            return;
        RoomManager.getInstance().deleteGuestRoom(roomId);
    }
}
