/*
 * Builds the sleep message for one avatar: its avatar id and a flag that this composer always sets
 * to true.
 */
package mirolor.communication.messages.outgoing.room.engine;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomAvatar;

public class RoomUserSleepMessageComposer {

	public static final ServerMessage compose(RoomAvatar avatar) {
		ServerMessage msg = ServerMessage.create(EServerMessage.Sleep);
		msg.appendInt(avatar.avatarId);
		msg.appendBool(true);
		return msg;
	}
}
