/*
 * Sends a "fuse_mod" moderator the room-tool details for one room id. The room comes from its
 * loaded instance when RoomManager has one, otherwise from stored room info, and a room found in
 * neither way gets a "Room does not exist." notice. The reply lists id, current users, whether the
 * owner is present, owner id and name, the id again, name, description and tags, then an event
 * flag.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.sessions.Session;

public class ModGetRoomToolHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.getUser().rights.contains("fuse_mod")) {
            return;
        }

        int roomId = request.readInt();

        RoomInstance instance = RoomManager.getInstance().getRoomInstance(roomId, false);
        Room room = instance != null ? instance.getInfo() : RoomManager.getInstance().getRoomInfo(roomId);
        if (room == null) {
            client.sendNotif("Room does not exist.");
            return;
        }

        // The event is read only from a loaded instance; with no instance, the owner-present flag
        // is false and no event fields are sent, even when stored info was found.
        RoomEvent event;

        if (instance != null) {
            event = instance.getEvent();
        }
        else {
            event = null;
        }

        response.init(EServerMessageAlternate.MODERATION_ROOM_INFO);
        response.appendInt(room.id);
        response.appendInt(room.usersNow);
        // The owner counts as present only if the loaded instance holds a user with the room's
        // owner id.
        response.appendBool(instance != null && instance.getUserByUserId(room.ownerId) != null);
        response.appendInt(room.ownerId);
        response.appendStr(room.ownerName);
        response.appendInt(room.id);
        response.appendStr(room.name);
        response.appendStr(room.description);
        response.appendStrList(room.tags);
        response.appendBool(event != null);

        // Event name, description and tags follow only when the flag just written is true, so the
        // client reads them only in that case.
        if (event != null) {
            response.appendStr(event.name);
            response.appendStr(event.description);
            response.appendStrList(event.tags);
        }

        client.send(response);
    }
}
