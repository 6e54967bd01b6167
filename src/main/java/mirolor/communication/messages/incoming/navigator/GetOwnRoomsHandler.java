/*
 * Lists the rooms the manager returns for the sender's user id as a guest room search result. It
 * uses the same header layout as the favourites list but a different second int, followed by the
 * room count and each room serialized.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

import java.util.List;

public class GetOwnRoomsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		List<Room> rooms = RoomManager.getInstance().getRoomsForUser(session.getUser().id);

		response.init(EServerMessage.GuestRoomSearchResult);
		response.appendInt(0);				//	search code
		response.appendInt(5);
		response.appendStr("");				//	search query
		response.appendInt(rooms.size());
		for(Room room : rooms) response.appendObject(room);
		session.send(response);
	}
}
