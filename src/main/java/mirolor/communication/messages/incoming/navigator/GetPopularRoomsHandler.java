/*
 * Answers a popular-rooms request by choosing a room list and sending it through
 * GuestRoomSearchResultMessageComposer. A category id of -1 selects the navigator's busiest guest
 * rooms, and any other id selects the room list of that category.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.navigator.RoomCategory;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.sessions.Session;

import java.util.List;

public class GetPopularRoomsHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		int categoryId = request.readParseFixedInt();
		List<Room> rooms;
		if (categoryId == -1) {
			rooms = RoomNavigator.getInstance().getBusiestGuestRooms();
		} else {
			RoomCategory category = RoomNavigator.getInstance().getCategory(categoryId);
			// An id the navigator does not know returns here, so the client gets no reply at all.
			if (category == null) {
				return;
			}
			rooms = category.rooms;
		}
		
		session.send(GuestRoomSearchResultMessageComposer.compose(1, categoryId, "", rooms));
	}
}
