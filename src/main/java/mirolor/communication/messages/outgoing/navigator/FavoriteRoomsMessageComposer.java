/*
 * Builds the favourites list message: the number of room ids, then each id in list order, so an
 * empty list sends only 0.
 */
package mirolor.communication.messages.outgoing.navigator;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

import java.util.List;

public class FavoriteRoomsMessageComposer {
	
	public static final ServerMessage compose(List<Integer> roomIds){
		ServerMessage msg = ServerMessage.create(EServerMessage.Favourites);
		msg.appendInt(roomIds.size());
		for (int roomId : roomIds){
			msg.appendInt(roomId);
		}
		return msg;
	}
}
