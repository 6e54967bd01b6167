/*
 * Builds a room search result: a header of category, type and criteria, then a counted list in
 * which each room is written by serializeGuestRoom, which other messages can call to share the
 * same room layout.
 */
package mirolor.communication.messages.outgoing.navigator;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;

import java.util.List;

public class GuestRoomSearchResultMessageComposer {

	public static final ServerMessage compose(int type, int categoryId, String criteria, List<Room> rooms) {
		ServerMessage msg = ServerMessage.create(EServerMessage.GuestRoomSearchResult);
		// The category id is written before the type, the reverse of the parameter order.
		msg.appendInt(categoryId);
		msg.appendInt(type);
		msg.appendStr(criteria);
		// The room count comes before the rooms, as in every other room list.
		msg.appendInt(rooms.size());
		for (Room room : rooms) {
			serializeGuestRoom(room, msg);
		}
		return msg;
	}

	/**
	 * Writes one room's fields in a fixed order, with constant flags and an empty string between
	 * real fields; moving or dropping any entry shifts every later field in the message.
	 */
	public static final void serializeGuestRoom(Room room, ServerMessage msg) {
		msg.appendInt(room.id);
		msg.appendBool(false);
		msg.appendStr(room.name);
		msg.appendStr(room.ownerName);
		msg.appendInt(room.state);
		msg.appendInt(room.usersNow);
		msg.appendInt(room.usersMax);
		msg.appendStr(room.description);
		msg.appendBool(true);
		msg.appendBool(true);
		msg.appendInt(room.rating);
		msg.appendInt(room.categoryId);
		msg.appendStr("");
		msg.appendStrList(room.tags);
		msg.append(room.icon);
		msg.appendBool(true);
		msg.appendBool(true);
	}

}
