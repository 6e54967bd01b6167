/*
 * Sends the navigator's top-rated guest rooms to the requesting client as a guest-room search
 * result, with 2 and 0 as the composer's first two values and an empty search string.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.sessions.Session;

import java.util.List;

public class GetTopRatedRoomsHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		List<Room> topRatedRooms = RoomNavigator.getInstance().getTopRatedGuestRooms();
		session.send(GuestRoomSearchResultMessageComposer.compose(2, 0, "", topRatedRooms));
	}
}
