package mirolor.game.rooms.items.wall;

import mirolor.game.rooms.items.RoomWallItem;

/**
 * A post-it item.
 */
public final class PostItItem extends RoomWallItem {
}
