package mirolor.game.rooms.items.floor;

import mirolor.game.rooms.items.RoomFloorItem;

/**
 * A present box: its state holds "!" and the gift note, its data "productId/purchaseData". The
 * catalog wraps gifts in definitions of this class; opening one is handled by OpenPresentHandler.
 */
public class PresentBoxItem extends RoomFloorItem
{
}
