/*
 * Builds the message telling a client whether one room was added to or removed from its
 * favourites: the room id, then the flag.
 */
package mirolor.communication.messages.outgoing.navigator;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class FavoriteChangedMessageComposer {

	public static final ServerMessage compose(int roomId, boolean added) {
		ServerMessage msg = ServerMessage.create(EServerMessage.FavouriteChanged);
		msg.appendInt(roomId);
		msg.appendBool(added);
		return msg;
	}
}
