/*
 * Sends the user's recent guest rooms, fetched from RoomManager with 30 as the second argument, as
 * a guest-room search result written field by field here rather than through the composer.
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

public class GetRecentRoomsHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		List<Room> rooms = RoomManager.getInstance().getRecentGuestRoomsForUser(session.getUser().id, 30);
		
		response.init(EServerMessage.GuestRoomSearchResult);
		response.appendInt(0);
		response.appendInt(7);
		response.appendStr("");
		// The count goes first so the client knows how many room objects follow.
		response.appendInt(rooms.size());
		for (Room info : rooms) {
			response.appendObject(info);
		}
		session.send(response);
	}
}
