/*
 * Answers every room-creation check with a refusal. The reply always carries false and the error
 * code -1, whatever the request holds or whoever sends it.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class CanCreateRoomHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		response.init(EServerMessage.CanCreateRoom);
		response.appendBool(false);		//	can create room
		response.appendInt(-1);			//	error code
		session.send(response);
	}
}
