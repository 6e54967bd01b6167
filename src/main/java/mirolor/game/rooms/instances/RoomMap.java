/*
 * Builds a tile grid sized from a room model, refills it from the model's character map on
 * reset(), and then layers floor items onto the tiles they cover. Walkability checks and footprint
 * lookups read the tile state that results. The array starts empty, so getTile returns null even
 * for in-range coordinates until reset() has run once.
 */
package mirolor.game.rooms.instances;

import mirolor.game.rooms.RoomModel;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.util.FlagsUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds and manages the grid of tiles that currently make up a room.
 */
public final class RoomMap {

	private RoomModel model;
	private RoomTile[][] tiles;

	public RoomMap(RoomModel model) {
		this.model = model;
		this.tiles = new RoomTile[model.getMaxX()][model.getMaxY()];
	}

	public RoomTile getTile(int x, int y) {
		return tileExists(x, y) ? tiles[x][y] : null;
	}

	public boolean tileExists(int x, int y) {
		// The height bound is read from the first column because every column is allocated with
		// the same length, maxY.
		return !(x < 0 || x >= this.tiles.length || y < 0 || y >= this.tiles[0].length);
	}

	public boolean tileIsPassable(int x, int y, byte allowedStates) {
		return tileIsPassable(x, y, allowedStates, false);
	}

	/**
	 * An occupied or missing tile always blocks. A LASTSTEP tile is accepted only as the final
	 * step. Other tiles must match allowedStates through FlagsUtil. For example, a seat with state
	 * CLOSED|LASTSTEP (6) passes only when lastStep is true.
	 */
	public final boolean tileIsPassable(int x, int y, byte allowedStates, boolean lastStep) {
		RoomTile tile = this.getTile(x, y);
		if (tile == null) {
			return false;
		}
		if (tile.hasAvatar) {
			return false;
		}
		if (!tile.is(RoomTile.LASTSTEP)) {
			if (!FlagsUtil.isSet(allowedStates, tile.state)) {
				return false;
			}
		} else if (!lastStep) {
			return false;
		}
		if (tile.state == RoomTile.CLOSED) {
			return false;
		}
		if (!lastStep && tile.state == (RoomTile.CLOSED | RoomTile.LASTSTEP)) {
			return false;
		}
		return true;
	}

	/**
	 * Gets all tiles that are under a room furniture item.
	 */
	public List<RoomTile> getAffectedTiles(RoomFloorItem item) {
		return getAffectedTiles(item.x, item.y, item.definition.length, item.definition.width, item.rotation);
	}

	public List<RoomTile> getAffectedTiles(int x, int y, byte length, byte width, byte rotation) {
		List<RoomTile> tiles = new ArrayList<>();
		// Rotations 0 and 4 swap the footprint. For example, length 2 and width 1 at rotation 0
		// covers x..x+1 on row y, while at rotation 2 it covers y..y+1 in column x.
		if (length != width && (rotation == 0 || rotation == 4)) {
			byte swap = length;
			length = width;
			width = swap;
		}
		for (int iX = x; iX < x + width; iX++) {
			for (int iY = y; iY < y + length; iY++) {
				RoomTile tile = this.getTile(iX, iY);
				// Off-grid positions add the shared OUT_OF_RANGE sentinel, so the list always
				// holds width times length entries.
				tiles.add(tile != null ? tile : RoomTile.OUT_OF_RANGE);
			}
		}
		return tiles;
	}

	/**
	 * Clears the map tiles and re-sets them based on the room model. This also includes clearing any tile's items.
	 */
	public void reset() {
		char[][] modelMap = this.model.getMap();
		for (int y = 0; y < this.model.getMaxY(); y++) {
			for (int x = 0; x < this.model.getMaxX(); x++) {
				// The first call creates each tile and later calls reuse it. The model map is
				// indexed [x][y], the same way as tiles.
				RoomTile tile = this.tiles[x][y];
				if (tile == null) {
					tile = (this.tiles[x][y] = new RoomTile(x, y));
				}
				tile.clear(modelMap[x][y]);
			}
		}
	}

	/**
	 * Sets an item on all map tiles it covers.
	 */
	public void applyFloorItem(RoomFloorItem item) {
		// Items added before a reset() are wiped by tile.clear, so items must be applied after the
		// grid has been reset.
		for (RoomTile tile : item.getTiles()) {
			tile.addResidingItem(item);
		}
	}

	public RoomModel getModel() {
		return this.model;
	}

	public RoomTile getDoor() {
		return getTile(this.model.doorX, this.model.doorY);
	}
}
