/*
 * Replies to the requesting session with message id 309 and a single count of zero. No request
 * fields are read.
 */
package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetGroupBadgesHandler implements RequestHandler
{
    public static final int HabboGroupBadges = 309;

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        response.init(HabboGroupBadges); //TODO: Implement
        response.appendInt(0);
        session.send(response);
    }
}
