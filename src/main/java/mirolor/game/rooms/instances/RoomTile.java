package mirolor.game.rooms.instances;

import mirolor.game.items.EItemFlags;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.util.FlagsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A single tile inside a room. Holds an avatar and/or items that are on it.
 */
public final class RoomTile {

	/**
	 * Tile state flags.
	 */
	public static final byte OPEN = 1, CLOSED = 1 << 1, LASTSTEP = 1 << 2, WATER = 1 << 3;

	/**
	 * A reference to a tile that is out of range and basically doesn't exist.
	 */
	public static final RoomTile OUT_OF_RANGE = new RoomTile(-1, -1);

	/**
	 * The X and Y coordinates of the tile inside the map grid.
	 */
	public final int x;
	public final int y;

	/**
	 * The state flags of the tile.
	 */
	public byte state;

	/**
	 * The floor height of this tile.
	 */
	public float height;

	/**
	 * Whether or not an avatar currently walks on this tile.
	 */
	public boolean hasAvatar;

	/**
	 * If not null, tile movement will redirect to the tile this references regardless of any direction offsets.
	 */
	public RoomTile redirect;
	
	/**
	 * The ID of the effect that is triggered when an avatar steps on this tile.
	 */
	public int effectId;
	
	/**
	 * The furniture item that defines the current walkability of the tile.
	 */
	public RoomFloorItem topItem;
	
	/**
	 * Furniture items currently standing on this tile.
	 */
	private List<RoomFloorItem> items;

	
	public RoomTile(int x, int y) {
		this.x = x;
		this.y = y;
		this.items = new ArrayList<>(1);
	}

	public boolean is(byte state) {
		return FlagsUtil.isSet(this.state, state);
	}
	
	public boolean touches(RoomTile tile) {
		// Diagonal neighbours and the tile itself both count. For example, (3,3) touches (4,4) and
		// (3,3) but not (5,3).
		if (Math.abs(this.x - tile.x) <= 1 && Math.abs(this.y - tile.y) <= 1) {
			return true;
		}
		return false;
	}

	public boolean isOpen() {
		if (this.hasAvatar) {
			return false;
		}
		if (!this.is(OPEN)) {
			return false;
		}
		return true;
	}
	
	public boolean isPassable(byte allowedStates, boolean lastStep) {
		if (this.hasAvatar) {
			return false;
		}
		if (!this.is(LASTSTEP)) {
			if (!FlagsUtil.isSet(allowedStates, this.state)) {
				return false;
			}
		} else if (!lastStep) {
			return false;
		}
		if (this.state == CLOSED) {
			return false;
		}
		if (!lastStep && this.state == (CLOSED | LASTSTEP)) {
			return false;
		}
		return true;
	}
	
	/**
	 * Clears all tile item references and resets the tile to its default state.
	 */
	public void clear(char defaultState) {
		this.topItem = null;
		this.redirect = null;
		this.effectId = 0;
		// A digit in the model gives a walkable tile with a height of 0 to 9. Any other character
		// gives a closed tile at height 0.
		if (Character.isDigit(defaultState)) {
			this.state = OPEN;
			this.height = Integer.parseInt(Character.toString(defaultState));
		} else {
			this.state = CLOSED;
			this.height = 0;
		}
		this.items.clear();
	}
	
	/**
	 * Adds an item as residing on this tile.
	 */
	public void addResidingItem(RoomFloorItem item) {
		// The item is always recorded, but it only changes state when it stands at or above the
		// tile's previous height.
		this.items.add(item);
		
		if (item.z > this.height) {
			this.height = item.z;
		}
		
		if (item.z >= this.height) {
			// A walkable item raises the floor to its top, unless an earlier item already closed
			// the tile.
			if (item.is(EItemFlags.CAN_STAND_ON_TOP)) {
				if (!this.is(CLOSED)) {
					this.state = OPEN;
					this.topItem = item;
					this.height = item.getTopHeight();
				}
			} else if (item.is(EItemFlags.CAN_SIT_ON_TOP)) {
				// The tile can then only be the end of a path, as isPassable shows.
				this.state = CLOSED | LASTSTEP;
				this.topItem = item;
			} else if (item.is(EItemFlags.CAN_LAY_ON_TOP)) {
				this.state = CLOSED | LASTSTEP;
				this.topItem = item;
				// Rotation 0 or 4 redirects to this tile's column on the item's row. Other
				// rotations redirect to the item's column on this tile's row.
				if (item.rotation == 0 || item.rotation == 4) {
					this.redirect = item.getRoom().getMap().getTile(this.x, item.y);
				} else {
					this.redirect = item.getRoom().getMap().getTile(item.x, this.y);
				}
			} else if (!this.is(LASTSTEP)) {
				this.height = item.getTopHeight();
				this.state = CLOSED;
			}
		}
	}
	
	/**
	 * Gets the absolute height of the top item that is on this tile.
	 */
	public float getTopHeight() {
		if (this.topItem != null) {
			// This is measured from the walkability-defining item, which is not necessarily the
			// highest one returned by getTopItem.
			return this.topItem.z + this.topItem.definition.height;
		}
		return this.height;
	}
	
	/**
	 * Gets the item with the highest Z value that is on this tile.
	 */
	public RoomFloorItem getTopItem() {
		RoomFloorItem top = null;
		for (RoomFloorItem item : this.items) {
			// On equal Z the item added first is kept.
			if (top == null || item.z > top.z) {
				top = item;
			}
		}
		return top;
	}
	
	public void stepOn(RoomAvatar avatar) {
		this.hasAvatar = true;
		// The avatar's tile is set before the item callback, so the callback already sees the new
		// position.
		avatar.tile = this;
		if (this.topItem != null) {
			this.topItem.onAvatarStepOn(avatar);
		}
		if (avatar instanceof RoomUser) {
			RoomUser user = (RoomUser)avatar;
			// The effect is sent only when it changes. A tile with effectId 0 clears the room
			// effect, which falls back to the user's own effect.
			if (this.effectId != user.getCurrentEffect()) {
				user.setEffect(this.effectId, false);
			}
		}
	}
	
	public void stepOff(RoomAvatar avatar) {
		avatar.removeNonMoveStatuses();
		this.hasAvatar = false;
		if (this.topItem != null) {
			this.topItem.onAvatarStepOff(avatar);
		}
	}
	
	/**
	 * Gets a list of all items that currently reside on this tile.
	 */
	public List<RoomFloorItem> getItems() {
		// This returns the live list, which clear() empties.
		return this.items;
	}
	
	/**
	 * This overloads equals(Object) rather than overriding it, so collections still compare tiles
	 * by identity.
	 */
	public boolean equals(RoomTile tile) {
		return tile != null && tile.x == this.x && tile.y == this.y;
	}
	
	@Override
	public String toString() {
		return new StringBuilder("[").append(this.x).append(",").append(this.y).append("]").toString();
	}
}
