package mirolor.game.rooms;

import mirolor.game.rooms.instances.RoomMap;

/**
 * A room layout from the roommodels table: the door and the heightmap grid. In the grid a digit
 * is an open tile of that height and any other character (x) is void.
 */
public final class RoomModel {
	
	public String name;
	public int doorX;
	public int doorY;
	public float doorZ;
	public byte doorRotation;
	public boolean hasSwimmingPool;
	public boolean clubOnly;
	
	private char[][] map = new char[0][0];
	private int maxX;
	private int maxY;
	
	/**
	 * Parses the heightmap. Rows are split on \r\n, \n or \r; short rows are padded with x.
	 */
	public void init(String heightmap) {
		String[] rows = heightmap.trim().split("\r\n|\n|\r");
		int width = 0;
		for(String row : rows) {
			width = Math.max(width, row.trim().length());
		}
		
		char[][] tmpMap = new char[width][rows.length];
		for(int y = 0; y < rows.length; y++) {
			String row = rows[y].trim();
			for(int x = 0; x < width; x++) {
				tmpMap[x][y] = x < row.length() ? Character.toLowerCase(row.charAt(x)) : 'x';
			}
		}
		this.maxX = width;
		this.maxY = rows.length;
		this.map = tmpMap;
	}
	
	public int getMaxX() {
		return this.maxX;
	}
	
	public int getMaxY() {
		return this.maxY;
	}
	
	/**
	 * Indexed [x][y].
	 */
	public char[][] getMap() {
		return this.map;
	}
	
	public RoomMap createMap() {
		return new RoomMap(this);
	}
	
	/**
	 * The grid row by row, each row ended by \r.
	 */
	public String getHeightMapString() {
		StringBuilder sb = new StringBuilder();
		for(int y = 0; y < this.maxY; y++) {
			for(int x = 0; x < this.maxX; x++) {
				sb.append(this.map[x][y]);
			}
			sb.append('\r');
		}
		return sb.toString();
	}
	
	public String getFloorMapString() {
		return getHeightMapString();
	}
}
