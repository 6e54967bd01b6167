/*
 * Answers whether the sender may create a room event. RoomEvent's check yields an error code, and
 * the reply carries a flag that is true only when the code equals ERROR_NONE, followed by the code
 * itself.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.sessions.Session;

public class CanCreateEventHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int result = RoomEvent.canCreateRoomEvent(session);

		response.init(EServerMessage.CanCreateRoomEvent);
		response.appendBool(result == RoomEvent.ERROR_NONE);			//	can create event
		response.appendInt(result);					//	error code
		session.send(response);
	}
}
