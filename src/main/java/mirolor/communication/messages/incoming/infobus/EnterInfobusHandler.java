/*
 * Answers any request to enter the infobus with a not implemented notification; nothing is read
 * from the message and no session state changes.
 */
package mirolor.communication.messages.incoming.infobus;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class EnterInfobusHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        sender.sendNotif("Not implemented in this build of mirolor.");
    }
}
