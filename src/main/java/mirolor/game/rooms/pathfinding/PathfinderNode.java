package mirolor.game.rooms.pathfinding;

/** Node used in the pathfinding algorithms. */
public final class PathfinderNode
{
	// The X and Y of this node on the map.
	public int x, y;
	
	// The X and Y of the parent node.
	public int parentX, parentY;
	
	/** Heuristic estimate of the remaining cost from this node to the goal. */
	public int h;

	/** Total estimated cost of a path through this node (g + h). */
	public int f;

	/** The cost it took to move to this node. */
	public int g;
	
	/**
	 * Sets only the coordinates. The parent coordinates and g, h and f stay 0.
	 */
	public PathfinderNode(int X, int Y)
	{
		this.x = X;
		this.y = Y;
	}
	
	public PathfinderNode()
	{
	}
}
