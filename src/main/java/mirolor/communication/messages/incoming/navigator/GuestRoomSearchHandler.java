/*
 * Runs a guest-room search on the client's query text and sends the matches through the shared
 * search-result composer.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

import java.util.List;

public class GuestRoomSearchHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		// The query is trimmed before filtering, so input made only of spaces ends up empty and no
		// reply is sent. This search passes false to the navigator, where the tag search passes
		// true.
		String criteria = SecurityUtil.filterStr(request.readStr().trim());
		if (criteria.length() > 0) {
			List<Room> rooms = RoomNavigator.getInstance().getGuestRoomSearchResult(criteria, false);
			session.send(GuestRoomSearchResultMessageComposer.compose(9, 1, criteria, rooms));
		}
	}
}
