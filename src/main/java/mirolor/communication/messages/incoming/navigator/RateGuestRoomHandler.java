package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.sessions.Session;

import java.util.List;

/**
 * Lets a user rate the room they are in once while online; the owner cannot rate their own
 * room.
 */
public class RateGuestRoomHandler implements RequestHandler {

	@SuppressWarnings("unchecked")
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		RoomInstance room = session.getRoomInstance();
		List<Integer> rated = session.getUser().ratedRooms;
		
		// Outside a room nothing can be rated.
		if (room == null || rated == null) {
			return;
		} else if (rated.contains(room.getInfo().id) || session.getUser().id == room.getInfo().ownerId) {
			return;
		}
		
		int rating = request.readInt();
		
		// Only -1 counts as a down vote; every other value counts as an up vote.
		if (rating == -1) {
			room.getInfo().rating--;
		} else {
			room.getInfo().rating++;
		}
		
		room.getInfo().saveRating();
		// Recording the room after saving blocks a second vote from this session.
		rated.add(room.getInfo().id);
		
		response.init(EServerMessageAlternate.ROOM_RATING_INFO);
		response.appendInt(room.getInfo().rating);
		// Every user in the room gets the new total.
		room.broadcast(response);
	}
}
