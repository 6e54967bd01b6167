/*
 * Looks up a room by id and, if it is a guest room, replies with the request's flag echoed back
 * followed by the serialized room. Unknown ids and other kinds of room get no reply.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

public class GetGuestRoomHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		int roomId = request.readInt();
		boolean flag2 = request.readBool();

		Room room = RoomManager.getInstance().getRoomInfo(roomId);
		if (room != null && room.isGuestRoom()) {
			response.init(EServerMessage.GuestRoomResult);
			response.appendBool(flag2);
			response.appendObject(room);
			session.send(response);
		}
	}
}
