/*
 * Holds an advertisement's id, image link and click-through link.
 */
package mirolor.game.rooms;

public final class RoomAdvertisement {
	
	public String id;
	public String imageUrl;
	public String clickUrl;
}
