/*
 * Builds room models from heightmap text and checks the parsed size, door and tile states, then
 * runs the pathfinder over a map made from a model. Both tests call reset on the map from
 * createMap before they read tiles or find paths.
 */
package mirolor.game.rooms;

import mirolor.game.rooms.instances.RoomMap;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.pathfinding.JoehPathfinderStaticImpl;
import mirolor.game.rooms.pathfinding.PathfinderNode;

import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class RoomModelTest {

	/**
	 * Puts the door at (0,1) before init parses the heightmap.
	 */
	private static RoomModel model(String heightmap) {
		RoomModel model = new RoomModel();
		model.doorX = 0;
		model.doorY = 1;
		model.init(heightmap);
		return model;
	}

	@Test
	public void heightmapGivesSizeDoorAndVoidTiles() {
		// Rows may end in \r\n, \n or \r, and the short row x1 is padded with x up to the longest
		// width of 4; getMap is indexed [x][y].
		RoomModel model = model("xxxx\r\n0012\nx1\r");
		assertEquals(4, model.getMaxX());
		assertEquals(3, model.getMaxY());
		assertEquals('2', model.getMap()[3][1]);
		assertEquals("xxxx\r0012\rx1xx\r", model.getHeightMapString());

		RoomMap map = model.createMap();
		map.reset();
		assertTrue(map.getDoor().isOpen());
		assertEquals(2f, map.getTile(3, 1).height, 0);
		// (3,2) is one of the padding tiles, so it is closed.
		assertEquals(RoomTile.CLOSED, map.getTile(3, 2).state);
	}

	@Test
	public void pathGoesAroundAWall() {
		RoomModel model = model("00000\r\n0xxx0\r\n00000");
		RoomMap map = model.createMap();
		map.reset();
		// The wall covers x 1 to 3 on row 1, so a path from (1,0) to (2,2) has to pass through
		// column 0 or column 4.
		List<PathfinderNode> path = JoehPathfinderStaticImpl.findPath(1, 0, 2, 2, map, 1.5f, 4f, RoomTile.OPEN);
		assertEquals(6, path.size());
		PathfinderNode last = path.get(path.size() - 1);
		assertEquals(2, last.x);
		assertEquals(2, last.y);
		for (int i = 1; i < path.size(); i++) {
			PathfinderNode a = path.get(i - 1), b = path.get(i);
			// Each step moves one tile along x or y, never diagonally, and never onto an x tile.
			assertEquals(1, Math.abs(a.x - b.x) + Math.abs(a.y - b.y));
			assertFalse(model.getMap()[b.x][b.y] == 'x');
		}

		// (2,1) is a wall tile, so no path exists and the list comes back empty.
		assertTrue(JoehPathfinderStaticImpl.findPath(0, 0, 2, 1, map, 1.5f, 4f, RoomTile.OPEN).isEmpty());
	}
}
