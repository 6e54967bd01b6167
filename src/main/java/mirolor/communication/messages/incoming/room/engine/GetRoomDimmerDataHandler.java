/*
 * Sends the room dimmer's presets to a room user holding hasRoomOwner when the room has a dimmer;
 * otherwise the request gets no reply. The message gives the preset count and current preset, then
 * each preset's id, mode, color and intensity.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.wall.RoomDimmerItem;
import mirolor.sessions.Session;

public class GetRoomDimmerDataHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomDimmerItem dimmer = session.getRoomInstance().getRoomDimmer();

        if(dimmer != null && session.getRoomUser().hasRoomOwner) {
            response.init(EServerMessageAlternate.MOODLIGHT_DATA);
            response.appendInt(dimmer.getPresets().length);
            response.appendInt(dimmer.currentPreset);

            for(RoomDimmerItem.Preset preset : dimmer.getPresets()) {
                response.appendInt(preset.id);
                // Mode 2 marks a background-only preset and 1 any other.
                response.appendInt(preset.backgroundOnly ? 2 : 1);
                response.appendStr(preset.color);
                response.appendInt(preset.intensity);
            }

            session.send(response);
        }
    }
}
