/*
 * Removes the room id read from the request from the sender's favourites, with no check that the
 * room exists and no reply.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class DeleteFavoriteRoomHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		Integer roomId = request.readInt();
		session.getFavoriteRooms().removeFavorite(roomId);
	}
}
