package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class GetHeightMapHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // One buffer serves two replies. Each is sent before init starts the next: heightmap
        // first, then floor map.
        response.init(31);
        response.appendStr(session.getRoomInstance().getModel().getHeightMapString());
        session.send(response);

        response.init(470);
        response.appendStr(session.getRoomInstance().getModel().getFloorMapString());
        session.send(response);
    }
}
