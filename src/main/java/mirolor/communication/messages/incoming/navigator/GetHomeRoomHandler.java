package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

/**
 * Replies with the user's home room id.
 */
public class GetHomeRoomHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		response.init(455);
		response.appendInt(session.getUser().homeRoomId);
		session.send(response);
	}
}
