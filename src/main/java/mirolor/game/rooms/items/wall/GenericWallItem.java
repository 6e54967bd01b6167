package mirolor.game.rooms.items.wall;

import mirolor.game.rooms.items.RoomWallItem;

/**
 * A wrapper for a generic wall item. It doesn't handle any custom behavior,
 * simply wraps {@link RoomWallItem}.
 */
public final class GenericWallItem extends RoomWallItem {
}
