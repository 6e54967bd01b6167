/*
 * Lists the sender's favourite rooms as a guest room search result. The header fields are followed
 * by the count of favourites that still resolve to rooms and then each room's serialized form.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.List;

public class GetFavoriteRoomsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		List<Integer> favorites = session.getFavoriteRooms().getFavorites();

		response.init(EServerMessage.GuestRoomSearchResult);
		response.appendInt(0);				//	search code
		response.appendInt(6);
		response.appendStr("");				//	search query
		// A favourite id that no longer resolves to a room is neither counted nor serialized.
		List<Room> rooms = new ArrayList<Room>();
		// Every id is resolved before anything is written, so the count placed in front matches
		// the rooms that follow; for example, favourites 3, 8 and 12 with room 8 gone give a count
		// of 2.
		for (int roomId : favorites) {
			Room room = RoomManager.getInstance().getRoomInfo(roomId);
			if (room != null) rooms.add(room);
		}
		response.appendInt(rooms.size());
		for (Room room : rooms) response.appendObject(room);
		session.send(response);
	}
}
