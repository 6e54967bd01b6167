/*
 * Lets the owner of the current room change its event's category, name, description and tags, then
 * broadcasts the updated event to everyone in the room.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class EditEventHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.inRoom()) return;

		RoomEvent event = session.getRoomInstance().getEvent();
		if (event != null && session.getRoomUser().hasRoomOwner) {
			// The fields are read only after the checks pass, so a refused request leaves its body
			// unread.
			int newCategoryId = request.readInt();
			event.name = SecurityUtil.filterStr(request.readStr());
			event.description = SecurityUtil.filterStr(request.readStr());
			event.tags = SecurityUtil.filterStrArray(request.readStrArray());

			// A new category is passed to the event manager instead of being assigned here, and an
			// unchanged one skips that call.
			if (newCategoryId != event.categoryId) RoomEventManager.getInstance().updateEventCategory(event, newCategoryId);
			session.getRoomInstance().broadcast(RoomEvent.createMsg(event));
		}
	}
}
