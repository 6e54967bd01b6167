/*
 * Sends the sender's room model as two messages in order: HeightMap carrying the model's height
 * map string, then FloorHeightMap carrying its floor map string. The one response object is
 * reinitialised between the two sends.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetHeightMapHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        response.init(EServerMessage.HeightMap);
        response.appendStr(session.getRoomInstance().getModel().getHeightMapString());
        session.send(response);

        response.init(EServerMessage.FloorHeightMap);
        response.appendStr(session.getRoomInstance().getModel().getFloorMapString());
        session.send(response);
    }
}
