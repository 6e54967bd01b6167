/*
 * Lets a room owner change one dimmer preset. It reads a preset id, a mode flag, a color and an
 * intensity from the request. Only when the preset exists and the color and intensity are valid
 * does it update that preset, make it current, turn the dimmer on and save.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.wall.RoomDimmerItem;
import mirolor.sessions.Session;

public class UpdateRoomDimmerHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomDimmerItem dimmer = session.getRoomInstance().getRoomDimmer();
        if (dimmer == null || !session.getRoomUser().hasRoomOwner)
            return;

        // Read settings
        int presetId = request.readInt();
        // Only a mode value of exactly 2 means background only; any other value stores false.
        boolean backgroundOnly = request.readInt() == 2;
        String color = request.readStr();
        int intensity = request.readInt();

        // Apply settings if valid
        RoomDimmerItem.Preset preset = dimmer.getPreset(presetId);
        // An unknown preset id, or an invalid color or intensity, drops the whole request silently
        // and leaves the dimmer as it was.
        if (preset != null && RoomDimmerItem.Preset.isValidColor(color) && RoomDimmerItem.Preset.isValidIntensity(intensity)) {
            dimmer.enabled = true;
            dimmer.currentPreset = presetId;
            preset.backgroundOnly = backgroundOnly;
            preset.color = color;
            preset.intensity = intensity;
            dimmer.saveSettings();
        }
    }
}
