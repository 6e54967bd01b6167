/*
 * Replies with an IgnoredUsers message holding a count of zero, without reading the request.
 */
package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetIgnoredUsersHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        response.init(EServerMessage.IgnoredUsers);
        // The zero is written as a list count, so the client sees an empty list.
        response.appendInt(0);
        session.send(response);
    }
}
