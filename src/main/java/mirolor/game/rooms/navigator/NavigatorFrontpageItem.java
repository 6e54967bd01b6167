package mirolor.game.rooms.navigator;

import mirolor.game.rooms.Room;

/**
 * Represents a single item in the navigator's frontpage content.
 */
public final class NavigatorFrontpageItem {
	/**
	 * RoomNavigator.reload sets room or category from the row's type and inner_id. It keeps the
	 * item only when one of them resolves.
	 */
	public int id;
	public int parentId;
	
	/** The name of the item. */
	public String name;
	
	/** A more detailed description of the item. */
	public String description;
	
	/** True if the item's image type is "details". */
	public boolean showDetails;
	
	/** The label of the item's image. */
	public String imageLabel;
	
	/** The external image of the item. */
	public String imageExternal;
	
	/** If the item is linked to a room, it has to be stored in this field. */
	public Room room;

	/** If the item is linked to a category, it has to be stored in this field. */
	public RoomCategory category;
}
