/*
 * Declares a carry message composer whose compose method returns null for every input.
 */
package mirolor.communication.messages.outgoing.room.engine;

import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomHuman;

public class RoomUserCarryMessageComposer {

	public static final ServerMessage compose(RoomHuman human, int effectToDisplay) {
		return null;
	}
}
