/*
 * Answers the take-all-rights request only with a notification to the user; nothing else changes.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class TakeAllRightsHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		//TODO: TakeAllRights
		session.sendNotif("Not implemented in this build of mirolor.");
	}
}
