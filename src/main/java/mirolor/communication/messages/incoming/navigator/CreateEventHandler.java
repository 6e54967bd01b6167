/*
 * Creates a room event for the sender's current room once RoomEvent's check reports no error.
 * Category, name, description and tags come from the request, with the text filtered, and the
 * start time is the current date-time.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.game.util.GameUtil;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class CreateEventHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		// Any error code ends the request silently, unlike the separate check request, which
		// reports the code to the client.
		if (RoomEvent.canCreateRoomEvent(session) != RoomEvent.ERROR_NONE) return;

		RoomEvent event = new RoomEvent();
		event.categoryId = request.readInt();
		event.name = SecurityUtil.filterStr(request.readStr());
		event.description = SecurityUtil.filterStr(request.readStr());
		event.tags = SecurityUtil.filterStrArray(request.readStrArray());
		event.room = session.getRoomInstance().getInfo();
		event.startTime = GameUtil.getCurrentDateTime();

		RoomEventManager.getInstance().addEvent(event);
	}
}
