/*
 * Flips the room dimmer between enabled and disabled for a room user holding hasRoomOwner and
 * saves the new setting at once; rooms without a dimmer ignore the request.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.wall.RoomDimmerItem;
import mirolor.sessions.Session;

public class SwitchRoomDimmerStatusHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomDimmerItem dimmer = session.getRoomInstance().getRoomDimmer();

        if(dimmer != null && session.getRoomUser().hasRoomOwner) {
            dimmer.enabled = !dimmer.enabled;
            dimmer.saveSettings();
        }
    }
}
