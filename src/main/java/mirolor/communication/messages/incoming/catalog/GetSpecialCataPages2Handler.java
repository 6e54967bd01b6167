/*
 * Replies with message id 620, whose content never depends on the request, the session or stored
 * data. The body is a fixed sequence of integers grouped by the page comments, and several groups
 * hold a count followed by that many values.
 */
package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetSpecialCataPages2Handler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        response.init(620);

        // Page #0
        response.appendInt(1);
        response.appendInt(1);
        // This 10 is the length of the list that follows, the consecutive values 3064 through
        // 3073.
        response.appendInt(10);

        response.appendInt(3064);
        response.appendInt(3065);
        response.appendInt(3066);
        response.appendInt(3067);
        response.appendInt(3068);
        response.appendInt(3069);
        response.appendInt(3070);
        response.appendInt(3071);
        response.appendInt(3072);
        response.appendInt(3073);

        // Page #1
        response.appendInt(7);
        // Seven values, 0 through 6, follow the count of 7.
        response.appendInt(0);
        response.appendInt(1);
        response.appendInt(2);
        response.appendInt(3);
        response.appendInt(4);
        response.appendInt(5);
        response.appendInt(6);

        // Page #2
        response.appendInt(11);
        // Eleven values, 0 through 10, follow the count of 11.
        response.appendInt(0);
        response.appendInt(1);
        response.appendInt(2);
        response.appendInt(3);
        response.appendInt(4);
        response.appendInt(5);
        response.appendInt(6);
        response.appendInt(7);
        response.appendInt(8);
        response.appendInt(9);
        response.appendInt(10);

        // Page #3
        response.appendInt(1);

        session.send(response);
    }

}
