package mirolor.communication.messages.outgoing.room.engine;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.items.RoomFloorItem;

public class SlideObjectBundleMessageComposer {

	/**
	 * Moves a floor item from the given tile to its current position.
	 * @param item Floor item that moved.
	 * @param from Tile the item moved from.
	 * @param fromZ Height the item moved from.
	 * @param rollerId Roller that moved the item.
	 * @return The composed message.
	 */
	public static final ServerMessage compose(RoomFloorItem item, RoomTile from, float fromZ, int rollerId) {
		ServerMessage msg = ServerMessage.create(EServerMessage.SlideObjectBundle);
		msg.appendInt(from.x);
		msg.appendInt(from.y);
		msg.appendInt(item.x);
		msg.appendInt(item.y);
		// Item variant: a count of 1, then the item id, both heights, and the roller id last.
		msg.appendInt(1);
		msg.appendInt(item.id);
		// Heights go out as strings, the from-height before the target height.
		msg.appendStr(fromZ);
		msg.appendStr(item.z);
		msg.appendInt(rollerId);
		return msg;
	}

	/**
	 * Moves an avatar from the given tile to its current tile.
	 * @param avatar Avatar that moved.
	 * @param from Tile the avatar moved from.
	 * @param fromZ Height the avatar moved from.
	 * @param rollerId Roller that moved the avatar.
	 * @return The composed message.
	 */
	public static final ServerMessage compose(RoomAvatar avatar, RoomTile from, float fromZ, int rollerId) {
		ServerMessage msg = ServerMessage.create(EServerMessage.SlideObjectBundle);
		msg.appendInt(from.x);
		msg.appendInt(from.y);
		// The target comes from the avatar's tile, not from the avatar's own coordinates.
		msg.appendInt(avatar.tile.x);
		msg.appendInt(avatar.tile.y);
		// Avatar variant: 0 and then the roller id come before the 2 and the avatar id, unlike the
		// item order.
		msg.appendInt(0);
		msg.appendInt(rollerId);
		msg.appendInt(2);
		msg.appendInt(avatar.avatarId);
		msg.appendStr(fromZ);
		msg.appendStr(avatar.tile.height);
		return msg;
	}
}
