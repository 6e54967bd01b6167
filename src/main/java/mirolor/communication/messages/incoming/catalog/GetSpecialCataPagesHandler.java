/*
 * Replies with message id 612 holding eight constant integers; nothing is read from the request,
 * and the content is the same for every session.
 */
package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetSpecialCataPagesHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        response.init(612);
        response.appendInt(1);
        response.appendInt(1);
        response.appendInt(1);

        response.appendInt(5);
        response.appendInt(1);
        response.appendInt(10000);
        response.appendInt(48);
        response.appendInt(7);

        session.send(response);
    }

}
