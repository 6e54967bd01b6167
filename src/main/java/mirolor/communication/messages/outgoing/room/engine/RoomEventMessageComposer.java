/*
 * Builds the room event message, sending the owner, room and event details of an event, or only
 * the string "-1" when there is none.
 */
package mirolor.communication.messages.outgoing.room.engine;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.RoomEvent;

public class RoomEventMessageComposer {

	public static final ServerMessage compose(RoomEvent event) {
		ServerMessage msg = ServerMessage.create(EServerMessage.RoomEvent);
		if (event == null) {
			msg.appendStr("-1");
		} else {
			// Owner id and room id go through appendStr, so they are sent as strings, not
			// integers.
			msg.appendStr(event.room.ownerId);
			msg.appendStr(event.room.name);
			msg.appendStr(event.room.id);
			msg.appendInt(event.categoryId);
			msg.appendStr(event.name);
			msg.appendStr(event.description);
			msg.appendStr(event.startTime);
			msg.appendStrList(event.tags);
		}
		return msg;
	}

}
