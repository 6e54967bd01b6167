/*
 * Declares a floor item type that adds nothing to what it inherits from RoomFloorItem.
 */
package mirolor.game.items.impl;

import mirolor.game.rooms.items.RoomFloorItem;

public class FreezeBox extends RoomFloorItem {
}
