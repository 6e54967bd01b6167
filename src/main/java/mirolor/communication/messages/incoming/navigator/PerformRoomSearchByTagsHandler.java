/*
 * Searches guest rooms by one tag and writes the result message field by field: two ints, the tag,
 * a count and then the rooms.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

import java.util.List;

public class PerformRoomSearchByTagsHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		// Only the text before the first space is kept, so "pets cats" searches for "pets". A
		// leading space makes that first piece empty, and the length check below then applies to
		// the filtered text.
		String tag = SecurityUtil.filterStr(request.readStr().split(" ")[0]);
		
		if (tag.length() > 0) {
			List<Room> rooms = RoomNavigator.getInstance().getGuestRoomSearchResult(tag, true);
			response.init(EServerMessage.GuestRoomSearchResult);
			response.appendInt(1);
			response.appendInt(9);
			response.appendStr(tag);
			response.appendInt(rooms.size());
			for (Room info : rooms) {
				response.appendObject(info);
			}
			session.send(response);
		}
	}
}
