/*
 * Replies to a remove-all-rights request with only a notification that it is not implemented,
 * leaving every user's rights unchanged.
 */
package mirolor.communication.messages.incoming.room.action;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class RemoveAllRightsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        session.sendNotif("Not implemented in this build of mirolor.");
    }
}
