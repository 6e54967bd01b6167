/*
 * Caches guestroom navigator content: reload reads enabled categories and frontpage items from the
 * database into unmodifiable snapshots, and refresh fills each category's room list, updates
 * room-linked frontpage items and rebuilds the busiest and top-rated lists. getInstance runs
 * checkAge on every call, so a stale cache is refreshed lazily by whichever caller arrives after
 * maxAgeTime has passed. createInstance has to run before getInstance, and reload before refresh,
 * otherwise there are no categories or frontpage items to refresh. Searches bypass the cache and
 * query the database directly.
 */
package mirolor.game.rooms.navigator;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The RoomNavigator class retrieves and caches the information needed to show the guestroom navigator content.
 */
public final class RoomNavigator {
	/**
	 * Zero until refresh runs, so the first checkAge always sees the cache as stale.
	 */
	private long lastRefreshTime;
	/**
	 * Milliseconds, computed in int arithmetic; for example, 300 seconds gives 300000.
	 */
	private final int maxAgeTime;
	/**
	 * Swapped wholesale by reload, but the RoomCategory objects inside stay mutable because
	 * refresh refills their rooms lists.
	 */
	private Map<Integer, RoomCategory> categories;
	private List<NavigatorFrontpageItem> frontpage;
	/**
	 * Final lists that refresh clears and refills in place, so a reference a caller already holds
	 * sees the new contents.
	 */
	private final List<Room> busiestGuestRooms;
	private final List<Room> topRatedGuestRooms;
	/**
	 * Null until createInstance runs; getInstance dereferences it without a check.
	 */
	private static RoomNavigator instance;
	
	public RoomNavigator(int maxAgeSeconds) {
		maxAgeTime = maxAgeSeconds * 1000;
		// Empty placeholders, so a refresh before the first reload touches no categories or
		// frontpage items.
		categories = Collections.emptyMap();
		frontpage = Collections.emptyList();
		busiestGuestRooms = new ArrayList<Room>();
		topRatedGuestRooms = new ArrayList<Room>();
	}
	
	/** Reloads the categories and the frontpage items from the database. */
	public void reload() {
		Map<Integer, RoomCategory> tmpCategories = new HashMap<Integer, RoomCategory>();
		List<NavigatorFrontpageItem> tmpFrontpage = new ArrayList<NavigatorFrontpageItem>();
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM navigator_categories");
		while (result.row()) {
			if (result.getBoolean("enabled")) {
				RoomCategory category = new RoomCategory();
				category.id = result.getInt("id");
				category.name = result.getString("name");
				category.requiredRight = result.getString("required_right");
				// A null or empty required_right becomes "default", so isAccessibleTo always has a
				// right to match against.
				if (category.requiredRight == null || category.requiredRight.isEmpty())
					category.requiredRight = "default";
				tmpCategories.put(category.id, category);
			}
		}
		// Categories must be loaded first because category-type items are resolved against
		// tmpCategories; ordernum order is kept in the final list.
		result.query("SELECT * FROM navigator_frontpage ORDER BY ordernum ASC");
		while (result.row()) {
			if (result.getBoolean("enabled")) {
				NavigatorFrontpageItem fpi = new NavigatorFrontpageItem();
				fpi.id = result.getInt("id");
				fpi.parentId = result.getInt("parent_id");
				fpi.name = result.getString("name");
				fpi.description = result.getString("description");
				fpi.showDetails = result.getString("image_type").equals("details");
				fpi.imageLabel = result.getString("image_label");
				fpi.imageExternal = result.getString("image_external");
				String innerType = result.getString("type");
				int innerId = result.getInt("inner_id");
				// Any type other than "room" is treated as a category id.
				if (innerType.equals("room")) {
					fpi.room = RoomManager.getInstance().getRoomInfo(innerId);
				} else {
					fpi.category = tmpCategories.get(innerId);
				}
				// An item whose target is missing is logged and dropped; for example, type "room"
				// with inner_id 7 that getRoomInfo cannot find.
				if (fpi.room == null && fpi.category == null) {
					Logger.getInstance().warning("RoomNavigator", String.format(
							"Frontpage item #%d (\"%s\") refers to the missing %s #%d. Item ignored.",
							fpi.id, fpi.name, innerType, innerId));
				} else {
					tmpFrontpage.add(fpi);
				}
			}
		}
		result.release();
		// Built in temporaries and assigned at the end, so readers see either the previous set or
		// the complete new one.
		categories = Collections.unmodifiableMap(tmpCategories);
		frontpage = Collections.unmodifiableList(tmpFrontpage);
		Logger.getInstance().info("RoomNavigator", String.format(
				"Reloaded %d guestroom categories and %d frontpage items.",
				categories.size(), frontpage.size()));
	}
	
	/** Checks if the navigator content is too old, and needs to be refreshed. */
	public void checkAge() {
		// For example, with maxAgeTime 300000 and a last refresh 301000 ms ago, a refresh runs.
		if (System.currentTimeMillis() - lastRefreshTime > maxAgeTime) {
			refresh();
		}
	}
	
	/**
	 * Refreshes the cached navigator content.
	 */
	public void refresh() {
		// One query per category, at most 50 rooms each, ordered by current users and then by
		// rating.
		for (RoomCategory category : categories.values()) {
			category.rooms.clear();
			DatabaseResult result = ServerInstance.get().getDb()
					.query(new StringBuilder("SELECT r.*,u.username AS owner FROM rooms r")
					.append(" JOIN users u ON u.id=r.owner_id WHERE category_id=").append(category.id)
					.append(" ORDER BY users_now DESC,rating DESC LIMIT 50").toString());
			while (result.row()) {
				category.rooms.add(Room.parse(result));
			}
			result.release();
		}
		
		// Iterate through the frontpage items to simultaneously remove out of date room instances.
		List<NavigatorFrontpageItem> tmpFrontpage = new ArrayList<NavigatorFrontpageItem>(frontpage);
		// Works on a copy because frontpage is unmodifiable; category items pass through
		// unchanged.
		for (Iterator<NavigatorFrontpageItem> iterator = tmpFrontpage.iterator(); iterator.hasNext();) {
			NavigatorFrontpageItem fpi = iterator.next();
			if (fpi.room != null) {
				Room newInfo = RoomManager.getInstance().getRoomInfo(fpi.room.id);
				if (newInfo != null) {
					// Refresh the instance with the current data.
					fpi.room = newInfo;
				} else {
					// Room doesn't exist anymore.
					iterator.remove();
				}
			}
		}
		// Replaced only after the loop, so concurrent readers never see a partly pruned list.
		frontpage = Collections.unmodifiableList(tmpFrontpage);
		
		// Only occupied rooms (users_now > 0) are listed, up to 50.
		busiestGuestRooms.clear();
		DatabaseResult result = ServerInstance.get().getDb()
				.query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id"
						+ " WHERE r.users_now > 0 ORDER BY users_now DESC LIMIT 50");
		while (result.row()) {
			busiestGuestRooms.add(Room.parse(result));
		}
		result.release();
		
		// Every room is eligible here, regardless of occupancy, and the list is capped at 50 by
		// rating.
		topRatedGuestRooms.clear();
		result = ServerInstance.get().getDb()
				.query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id"
						+ " ORDER BY rating DESC LIMIT 50");
		while (result.row()) {
			topRatedGuestRooms.add(Room.parse(result));
		}
		result.release();
		
		// Stamped after all lists are rebuilt, so the age counts from the end of the refresh.
		lastRefreshTime = System.currentTimeMillis();
		Logger.getInstance().debug("RoomNavigator", "Refreshed successfully.");
	}
	
	public RoomCategory getCategory(int categoryId) {
		return categories.get(categoryId);
	}

	public Collection<RoomCategory> getCategories() {
		return categories.values();
	}
	
	public List<NavigatorFrontpageItem> getFrontpageItems() {
		return frontpage;
	}
	
	public List<Room> getBusiestGuestRooms() {
		return busiestGuestRooms;
	}

	public List<Room> getTopRatedGuestRooms() {
		return topRatedGuestRooms;
	}
	
	/**
	 * @param criteria The tag, owner name or beginning of a room name to search for.
	 * @param byTagsOnly If true, limits the search to tags, otherwise searches owner names and room names.
	 * @return A list of rooms corresponding to the search arguments. Please note that the room list
	 * can be empty, but not null.
	 */
	public List<Room> getGuestRoomSearchResult(String criteria, boolean byTagsOnly) {
		ArrayList<Room> rooms = new ArrayList<Room>();
		// Escaped before being spliced into the quoted string literals below.
		criteria = SQLHelper.escape(criteria);
		DatabaseResult result;
		// Tag search matches tag1 or tag2 exactly; the other branch unions exact owner-name
		// matches with room names starting with criteria, and LIMIT 30 applies to the combined
		// result.
		if (byTagsOnly) {
			result = ServerInstance.get().getDb()
					.query(new StringBuilder("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id = r.owner_id")
							.append(" WHERE tag1='").append(criteria).append("' OR tag2='").append(criteria)
							.append("' ORDER BY r.users_now DESC LIMIT 30;").toString());
		} else {
			result = ServerInstance.get().getDb()
					.query(new StringBuilder("(SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id = r.owner_id")
							.append(" WHERE u.username='").append(criteria).append("')")
							.append(" UNION (SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id = r.owner_id")
							.append(" WHERE r.name LIKE '").append(criteria).append("%') LIMIT 30;").toString());
		}
		
		while (result.row()) {
			rooms.add(Room.parse(result));
		}
		result.release();
		return rooms;
	}
	
	// Singleton handling.
	
	public static final RoomNavigator getInstance() {
		// Any call may trigger a full refresh, so the caller that arrives after expiry pays the
		// database cost.
		instance.checkAge();
		return instance;
	}
	
	public static void createInstance(int maxAgeSeconds) {
		// Replaces any earlier instance, and the new cache stays empty until reload and refresh
		// run.
		instance = new RoomNavigator(maxAgeSeconds);
	}
}
