/*
 * A single-method contract that RequestRegistry instantiates by reflection and stores under each
 * incoming message id.
 */
package mirolor.communication;

import mirolor.sessions.Session;

public interface RequestHandler {
    void handle(Session session, ClientMessage request, ServerMessage response);
}
