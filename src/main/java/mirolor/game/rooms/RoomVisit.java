/*
 * One visited room with its entry and exit times as longs.
 */
package mirolor.game.rooms;

public final class RoomVisit {
	
	public Room room;
	public long entry;
	public long exit;
	
}
