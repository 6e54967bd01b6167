/*
 * Answers the open-quest-tracker message by sending the sender a notification that quests are
 * disabled, and nothing else; the request is not read.
 */
package mirolor.communication.messages.incoming.quests;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class OpenQuestTrackerHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        session.sendNotif("Quests have been disabled.");
    }
}
