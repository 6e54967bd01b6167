/*
 * Floor item that adds no behaviour of its own to RoomFloorItem.
 */
package mirolor.game.rooms.items.wired.addons;

import mirolor.game.rooms.items.RoomFloorItem;

public class WiredUnusedActionAddon extends RoomFloorItem {
}
