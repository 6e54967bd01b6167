package mirolor.game.rooms.pathfinding;

import mirolor.game.rooms.instances.RoomMap;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.util.FlagsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A* search over room tiles using only four-way steps. All state lives inside one call, so
 * concurrent calls share nothing.
 */
public final class JoehPathfinderStaticImpl
{
	// Settings.
	/** How many nodes can the pathfinder check before eventually giving up? */
	private static final int MAX_CYCLE_LIMIT = 2500;

	// The heuristic estimate multiplier.
	private static final int HEURISTIC_ESTIMATE = 2;

	/** Allowed movements when navigating the board. Order: { north, east, south, west } */
	private static final byte[][] DIRECTION = {
		{ 0, -1 }, { 1, 0 }, { 0, 1 }, { -1, 0 }
	};

	/**
	 * Returns the tiles from start to goal inclusive, start first, or an empty list if the goal is
	 * unreachable or more than MAX_CYCLE_LIMIT nodes were closed first. allowedStates is a bit set
	 * tested against each tile's state.
	 */
	public static List<PathfinderNode> findPath(int x, int y, int goalX, int goalY, RoomMap map, float maxAscend, float maxDescend, byte allowedStates)
	{
		// Initialize the starter node on the open list.
		PathfinderNode parent = new PathfinderNode();
		parent.x = x;
		parent.y = y;
		parent.parentX = x;
		parent.parentY = y;
		parent.h = HEURISTIC_ESTIMATE;
		parent.f = HEURISTIC_ESTIMATE;
		parent.g = 0;

		List<PathfinderNode> listClosed = new ArrayList<PathfinderNode>();
		NodeQueue listOpen = new NodeQueue();

		listOpen.push(parent);

		boolean pathFound = false;

		while (listOpen.size() > 0)
		{
			// Set the current node to the most promising one to pick from the open list.
			parent = listOpen.pop();

			// Check if this node reached the goal yet. If so, break!
			if (parent.x == goalX && parent.y == goalY)
			{
				pathFound = true;
				// The goal node is always the last closed entry, and the path walk below starts
				// from it.
				listClosed.add(parent);
				break;
			}

			// We have limited nodes to check, don't we?
			if (listClosed.size() > MAX_CYCLE_LIMIT)
				break;

			// Prepare the node to which we are possibly going to be pushing on the open list.
			for (int i = 0; i < 4; i++)
			{
				PathfinderNode newNode = new PathfinderNode();
				newNode.x = parent.x + DIRECTION[i][0];
				newNode.y = parent.y + DIRECTION[i][1];

				// Check the tile: exists, free of avatars and in an allowed state.
				RoomTile tile = map.getTile(newNode.x, newNode.y);
				// Only neighbours are tested, never the start tile. A goal tile holding an avatar
				// is never pushed, so it yields no path.
				if (tile == null || tile.hasAvatar || !FlagsUtil.isSet(allowedStates, tile.state))
					continue;

				// Check height difference.
				RoomTile parentTile = map.getTile(parent.x,  parent.y);
				// Stepping exactly to a limit is allowed. With a parent at 1.0 and maxAscend 1.5,
				// a tile at 2.5 passes and 2.6 is skipped.
				if (parentTile.height - maxDescend > tile.height) continue;
				if (parentTile.height + maxAscend  < tile.height) continue;

				// Every step costs 1, so g is the number of steps from the start.
				int newG = parent.g + 1;

				// Check whether this node has already been searched.
				int listIndex = -1;

				// If the tile is already open with a higher g, its old entry stays and a second,
				// cheaper one is pushed.
				for (int j = 0; j < listOpen.size(); j++)
				{
					PathfinderNode curNode = listOpen.get(j);

					if (curNode.x == newNode.x && curNode.y == newNode.y)
					{
						listIndex = j;
						break;
					}
				}

				// If this node is already on the open list, and it took
				// no more steps than this one, skip it.
				if (listIndex != -1 && listOpen.get(listIndex).g <= newG)
					continue;

				listIndex = -1;

				for (int j = 0; j < listClosed.size(); j++)
				{
					PathfinderNode curNode = listClosed.get(j);

					if (curNode.x == newNode.x && curNode.y == newNode.y)
					{
						listIndex = j;
						break;
					}
				}

				// Same for the closed list.
				if (listIndex != -1 && listClosed.get(listIndex).g <= newG)
					continue;

				// Set details of this node.
				newNode.parentX = parent.x;
				newNode.parentY = parent.y;
				newNode.g = newG;

				// The standard heuristic estimate between this node and our goal.
				int xD1 = (parent.x - goalX);
				int xD2 = (x - goalX);
				int yD1 = (parent.y - goalY);
				int yD2 = (y - goalY);

				// The Chebyshev distance, doubled. A node 3 columns and 5 rows from the goal gets
				// h = 10.
				newNode.h = HEURISTIC_ESTIMATE * Math.max(Math.abs(newNode.x - goalX), Math.abs(newNode.y - goalY));

				// Small cross-product tie-breaker favouring the straight line from start to goal.
				newNode.h = (int) (newNode.h + Math.abs(xD1 * yD2 - xD2 * yD1) * 0.001);
				// The int cast drops tie terms below 1. A cross product of 400 adds 0.4 and leaves
				// h unchanged. f orders the open queue.
				newNode.f = newNode.g + newNode.h;

				// Push this step on the open list.
				listOpen.push(newNode);
			}

			// Closed order is pop order, so every kept node's parent sits at a lower index.
			listClosed.add(parent);
		}

		if (pathFound)
		{
			PathfinderNode topNode = listClosed.get(listClosed.size() - 1);

			// Walk back from the goal, keeping only the nodes on the parent chain.
			for (int j = listClosed.size() - 1; j >= 0; j--)
			{
				PathfinderNode curNode = listClosed.get(j);

				// The last index always holds the goal. Each earlier node is kept only if it is
				// the parent of the node kept before it.
				if ((topNode.parentX == curNode.x && topNode.parentY == curNode.y) || j == listClosed.size() - 1)
					topNode = curNode;
				else
					listClosed.remove(j);
			}
			
			// The pruned closed list is the path, from the start tile to the goal.
			return listClosed;
		}
		
		return Collections.emptyList();
	}
}
