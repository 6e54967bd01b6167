/*
 * Builds the avatar effect message from the alternate message set: the avatar id, the effect to
 * show, then a trailing zero.
 */
package mirolor.communication.messages.outgoing.room.engine;

import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomAvatar;

public class RoomUserEffectMessageComposer {

	public static final ServerMessage compose(RoomAvatar avatar, int effectToDisplay) {
		ServerMessage msg = ServerMessage.create(EServerMessageAlternate.ROOM_USER_EFFECT);
		msg.appendInt(avatar.avatarId);
		msg.appendInt(effectToDisplay);
		msg.appendInt(0);
		return msg;
	}
}
