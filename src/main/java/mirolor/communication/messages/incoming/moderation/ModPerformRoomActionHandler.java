/*
 * Applies a moderator's combined room action, read as a room id followed by three flags for lock,
 * inappropriate and kick. Kicking goes through the moderation center and also drops any running
 * room event. Locking and marking inappropriate edit the room's settings, save them once and
 * broadcast an update to the room.
 */
package mirolor.communication.messages.incoming.moderation;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.moderation.ModerationActionError;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.sessions.Session;

public class ModPerformRoomActionHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		if (!session.getUser().rights.contains("fuse_mod")) return;

		int roomId = request.readInt();
		boolean lockRoom = request.readBool();
		boolean inappropriateRoom = request.readBool();
		boolean kickRoom = request.readBool();

		RoomInstance room = RoomManager.getInstance().getRoomInstance(roomId, false);
		// A null instance ends the request with nothing changed and no reply.
		if (room == null) return;

		if (kickRoom) {
			try {
				ModerationCenter.getInstance().issueRoomKick(session.getUser().id, room.getInfo().id, null);
			} catch (ModerationActionError error) {
				session.sendNotif(error.generateNotif());
			}
			// The event is removed even when the kick call failed with an error.
			RoomEvent event = room.getEvent();
			if (event != null) RoomEventManager.getInstance().removeEvent(event);
		}

		if (lockRoom || inappropriateRoom) {
			// Locking switches the room to the doorbell state.
			if (lockRoom) room.getInfo().state = Room.STATE_DOORBELL;
			if (inappropriateRoom) {
				room.getInfo().name = "In strijd met de regels";
				room.getInfo().description = "Deze kamer is gesloten door een moderator";
				room.getInfo().tags = new String[0];
			}
			// Settings are saved once after both edits, so a request with both flags set writes
			// them a single time.
			room.getInfo().saveSettings();

			// The update message carries only the room id.
			response.init(EServerMessage.RoomInfoUpdated);
			response.appendInt(room.getInfo().id);
			room.broadcast(response);
		}
	}
}
