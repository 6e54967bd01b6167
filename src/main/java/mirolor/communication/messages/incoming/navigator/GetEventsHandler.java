package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.sessions.Session;

import java.util.List;

/**
 * Lists the events in one category. Message 451 is shared with the favourite and own-room lists.
 */
public class GetEventsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// The category id is parsed with readParseFixedInt, not the plain readInt used elsewhere.
		int categoryId = request.readParseFixedInt();
		List<RoomEvent> events = RoomEventManager.getInstance().getEventsForCategory(categoryId);

		response.init(EServerMessage.GuestRoomSearchResult);
		response.appendInt(categoryId);						// category
		// This is the total number of categories, not the number of events listed.
		response.appendInt(RoomEventManager.getInstance().getCategoryAmount());	// amount
		response.appendStr("");								// unknown str
		response.appendInt(events.size());
		// The order of fields in each entry must match what the client reads, so reorder nothing.
		for (RoomEvent event : events) {
			response.appendInt(event.room.id);				// event room id
			response.appendBool(true);						// room has event
			response.appendStr(event.name);					// event name
			response.appendStr(event.room.ownerName);		// event room owner name
			response.appendInt(event.room.state);			// event room state
			response.appendInt(event.room.usersNow);		// event room count
			response.appendInt(event.room.usersMax);
			response.appendStr(event.description);			// event desc
			response.appendBool(true);
			response.appendBool(true);
			response.appendInt(event.room.rating);			// event room rating
			response.appendInt(event.categoryId);			// category id
			response.appendStr(event.startTime);			// event start time
			response.appendStrList(event.tags);				// tags
			response.appendStr(event.room.icon);	// room icon
			response.appendBool(true);
		}
		session.send(response);
	}
}
