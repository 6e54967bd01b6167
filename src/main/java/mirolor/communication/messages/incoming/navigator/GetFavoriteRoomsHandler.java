package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

import java.util.List;

/**
 * Lists favourite rooms under message 451 with list code 6. Own rooms use 5.
 */
public class GetFavoriteRoomsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		List<Integer> favorites = session.getFavoriteRooms().getFavorites();

		response.init(451);
		response.appendInt(0);				//	search code
		response.appendInt(6);
		response.appendStr("");				//	search query
		response.appendInt(favorites.size());
		for (int roomId : favorites) {
			// A favourite id that no longer resolves to a room is not serialized.
			Room room = RoomManager.getInstance().getRoomInfo(roomId);
			if (room != null) response.appendObject(room);
		}
		session.send(response);
	}
}
