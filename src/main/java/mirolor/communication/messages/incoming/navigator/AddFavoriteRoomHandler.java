/*
 * Adds a room to the sender's favourites only when the id resolves to a room and that room is a
 * guest room. Unknown ids and other kinds of room are ignored without a reply.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

public class AddFavoriteRoomHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int roomId = request.readInt();
		Room room = RoomManager.getInstance().getRoomInfo(roomId);
		if (room == null) return;

		if (room.isGuestRoom()) session.getFavoriteRooms().addFavorite(room.id);
	}
}
