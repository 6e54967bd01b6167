/*
 * Plain floor item that adds nothing to the shared floor-item behaviour.
 */
package mirolor.game.rooms.items.floor;

import mirolor.game.rooms.items.RoomFloorItem;

public final class GenericFloorItem extends RoomFloorItem { }
