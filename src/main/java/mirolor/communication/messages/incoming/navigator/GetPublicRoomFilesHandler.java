/*
 * Replies with the files string of a public room, looked up by the id the client sends; an id that
 * matches no room, or matches a room that is not public, gets no reply.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.sessions.Session;

public class GetPublicRoomFilesHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		int roomId = request.readInt();
		Room room = RoomManager.getInstance().getRoomInfo(roomId);
		if (room != null && room.isPublicRoom()) {
			response.init(EServerMessage.PublicRoomFiles);
			// The room id is written both before and after the files string, so the reply carries
			// it twice.
			response.appendInt(room.id);
			response.appendStr(room.files);
			response.appendInt(room.id);
			session.send(response);
		}
	}
}
