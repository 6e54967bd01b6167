/*
 * Lets the room owner change the room icon. It reads a background, a foreground and a list of
 * key/value item pairs. These are re-encoded with WireEncoding into one string that is stored on
 * the room and saved. The owner is then sent an icon result followed by a settings-saved message.
 */
package mirolor.communication.messages.incoming.roomsettings;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.net.codec.WireEncoding;
import mirolor.sessions.Session;

public class UpdateRoomIconHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (!session.inRoom() || !session.getRoomUser().hasRoomOwner)
            return;

        Room room = session.getRoomInstance().getInfo();

        // Skip unused value
        request.readInt();

        // Update icon, read data
        int background = request.readInt();
        int foreground = request.readInt();
        int itemAmount = request.readInt();
        // The count is checked against what remains in the request before the two arrays are
        // allocated, so a negative or oversized count is refused instead of sizing them.
        if (itemAmount < 0 || itemAmount > request.remaining() / 2)
            return;
        int[] itemKeys = new int[itemAmount];
        int[] itemValues = new int[itemAmount];
        for (int x = 0; x < itemAmount; x++) {
            itemKeys[x] = request.readInt();
            itemValues[x] = request.readInt();
        }

        // Rebuild icon string
        StringBuilder sb = new StringBuilder(10);
        // The stored string is background, foreground and count, then each key followed by its
        // value; two items give b, f, 2, k0, v0, k1, v1.
        sb.append(WireEncoding.encodeIntToStr(background));
        sb.append(WireEncoding.encodeIntToStr(foreground));
        sb.append(WireEncoding.encodeIntToStr(itemAmount));
        for (int x = 0; x < itemAmount; x++) {
            sb.append(WireEncoding.encodeIntToStr(itemKeys[x]));
            sb.append(WireEncoding.encodeIntToStr(itemValues[x]));
        }

        // Apply icon
        room.icon = sb.toString();
        room.saveSettings();

        // Send result to requester
        response.init(EServerMessage.RoomIconUpdateResult);
        response.appendInt(room.id);
        // The result is always reported as true; every failed check above returns without sending
        // anything.
        response.appendBool(true);
        session.send(response);

        // Send room info update
        response.init(EServerMessage.RoomSettingsSaved);
        response.appendInt(room.id);
        session.send(response);
    }
}
