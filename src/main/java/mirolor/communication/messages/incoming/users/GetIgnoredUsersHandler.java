package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetIgnoredUsersHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        response.init(420);
        response.appendInt(0);
        session.send(response);
    }
}
