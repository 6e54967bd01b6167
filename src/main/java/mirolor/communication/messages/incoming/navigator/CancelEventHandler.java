/*
 * Cancels the event through the event manager only when the sender is in a room, that room has an
 * event, and the sender's room user has owner rights; otherwise nothing happens.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.sessions.Session;

/**
 * Removes the current room's event, which the room instance holds.
 */
public class CancelEventHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.inRoom()) return;

		RoomEvent event = session.getRoomInstance().getEvent();
		if (event != null && session.getRoomUser().hasRoomOwner) {
			RoomEventManager.getInstance().removeEvent(event);
		}
	}
}
