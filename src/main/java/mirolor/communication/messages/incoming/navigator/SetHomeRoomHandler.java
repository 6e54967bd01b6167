/*
 * Sets the user's home room id and echoes it back, but only when the id is 0 or names a room the
 * user owns.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

public class SetHomeRoomHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		int roomId = request.readInt();
		
		// An id of 0 skips the lookup and is accepted as it is. For any other id, an unknown room
		// or a room owned by someone else leaves the setting unchanged and sends nothing.
		Room room = roomId != 0 ? RoomManager.getInstance().getRoomInfo(roomId) : null;
		if (roomId == 0 || (room != null && room.ownerId == session.getUser().id)) {
			session.getUser().homeRoomId = roomId;
			response.init(EServerMessage.HomeRoom);
			response.appendInt(roomId);
			session.send(response);
		}
	}
}
