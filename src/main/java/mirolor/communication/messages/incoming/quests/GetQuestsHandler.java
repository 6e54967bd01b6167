/*
 * Answers a request for the quest list with only a notification to the sender's session saying
 * quests are disabled, and no quest data.
 */
package mirolor.communication.messages.incoming.quests;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetQuestsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        session.sendNotif("Quests have been disabled.");
    }
}
