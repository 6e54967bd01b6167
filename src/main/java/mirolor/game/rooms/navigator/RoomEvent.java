package mirolor.game.rooms.navigator;

import mirolor.communication.EServerMessage;
import mirolor.communication.SerializableObject;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.sessions.Session;

public final class RoomEvent implements SerializableObject {
	/**
	 * Codes returned by canCreateRoomEvent. Its checks run in a fixed order, so only the first
	 * failing check is reported.
	 */
	public static final int 
		ERROR_NONE = 0,
		ERROR_NOT_IN_ROOM = 1,
		ERROR_NOT_ROOM_OWNER = 2,
		ERROR_INCOMPATIBLE_ROOMSTATE = 3,
		ERROR_EVENTS_DISABLED = 4,
		ERROR_ALREADY_EVENT_HERE = 5,
		ERROR_ALREADY_EVENT_USER = 6;
	
	/** The event's name. */
	public String name;
	
	/** A short description of the event. */
	public String description;
	
	/** The id of the event's category. */
	public int categoryId;
	
	/** The tags of the event. */
	public String[] tags;
	
	/** The room containing the event. */
	public Room room;
	
	/** The time when the event was started. */
	public String startTime;
	
	@Override
	public void serialize(ServerMessage msg) {
		// This field order is the wire format. It must match createMsg, so change both together.
		msg.appendStr(room.ownerId);
		msg.appendStr(room.name);
		msg.appendStr(room.id);
		msg.appendInt(categoryId);
		msg.appendStr(name);
		msg.appendStr(description);
		msg.appendStr(startTime);
		msg.appendStrList(tags);
	}

	/**
	 * Checks whether the user can create a room event for his/her current room.
	 * @return ERROR_NONE if the room event can be created, an ERROR_* constant otherwise.
	 */
	public static int canCreateRoomEvent(Session session) {
		// This check must come first, because the checks below read the current room instance.
		if (!session.inRoom()) {
			return ERROR_NOT_IN_ROOM;
		}
		if (session.getUser().id != session.getRoomInstance().getInfo().ownerId) {
			return ERROR_NOT_ROOM_OWNER;
		}
		// Only an open room can host an event.
		if (session.getRoomInstance().getInfo().state != Room.STATE_OPEN) {
			return ERROR_INCOMPATIBLE_ROOMSTATE;
		}
		if (session.getRoomInstance().getEvent() != null) {
			return ERROR_ALREADY_EVENT_HERE;
		}
		// A user may run only one event at a time, even across different rooms.
		if (session.getRoomEvent() != null) {
			return ERROR_ALREADY_EVENT_USER;
		}
		return ERROR_NONE;
	}
	
	/**
	 * Creates a ServerMessage object with the {@code event}'s data. 
	 * The {@code event} can be null, in which case "-1" is written instead.
	 * @return The result of the serialization.
	 */
	public static ServerMessage createMsg(RoomEvent event) {
		ServerMessage msg = new ServerMessage(EServerMessage.RoomEvent);
		if (event == null) {
			msg.appendStr("-1");
		} else {
			// Same fields and order as serialize.
			msg.appendStr(event.room.ownerId);
			msg.appendStr(event.room.name);
			msg.appendStr(event.room.id);
			msg.appendInt(event.categoryId);
			msg.appendStr(event.name);
			msg.appendStr(event.description);
			msg.appendStr(event.startTime);
			msg.appendStrList(event.tags);
		}
		return msg;
	}
}
