package mirolor.game.rooms.navigator;

import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * This class helps to handle room events.
 */
public final class RoomEventManager {
	/** The {@code id} corresponding to the cumulative event category. */
	public static final int ALL_EVENTS = -1;
	
	/** 
	 * Event lists are created for the category ids from {@code ALL_EVENTS} up to
	 * (but excluding) this value; it is also the initial capacity of the categories map.
	 */
	private static final int CATEGORY_AMOUNT = 12;
	
	/** A map with the events mapped by their room ids. */
	private final Map<Integer, RoomEvent> events;
	
	/** A map with the categories mapped by their ids. */
	private final Map<Integer, List<RoomEvent>> categories;
	
	public RoomEventManager() {
		events = new ConcurrentHashMap<Integer, RoomEvent>();
		// A plain HashMap is enough because keys are only added in the constructor. Each value is
		// a CopyOnWriteArrayList, so lists handed out can be iterated while events are added or
		// removed.
		categories = new HashMap<Integer, List<RoomEvent>>(CATEGORY_AMOUNT);
		
		// Creates 13 lists, keyed -1 through 11: ALL_EVENTS plus categories 0 to 11.
		for (int categoryId = ALL_EVENTS; categoryId < CATEGORY_AMOUNT; categoryId++) {
			categories.put(categoryId, new CopyOnWriteArrayList<RoomEvent>());
		}
	}
	
	/**
	 * Enlists a new event in the system, it will associate the event to the event
	 * specific {@code categories}.
	 * @param event The event to add to the event category store.
	 */
	public void addEvent(RoomEvent event) {
		// An event is keyed by room id, so adding a second event for the same room replaces it in
		// this map.
		events.put(event.room.id, event);
		categories.get(ALL_EVENTS).add(event);
		// categoryId must have a list (0 to 11). Otherwise get returns null and this line throws
		// after the two lines above have already run.
		categories.get(event.categoryId).add(event);
		// The owner's session and the loaded room instance are linked only if they exist; an
		// offline owner or unloaded room is skipped.
		Session session = SessionManager.getInstance().getSessionByUserId(event.room.ownerId);
		if (session != null) {
			session.setRoomEvent(event);
		}
		RoomInstance room = RoomManager.getInstance().getRoomInstance(event.room.id, false);
		if (room != null) {
			room.setEvent(event);
		}
	}
	
	/**
	 * Removes an event from the system.
	 * @param event The event to be removed. 
	 */
	public void removeEvent(RoomEvent event) {
		// Undoes addEvent. Removing an event that is not present leaves the map and lists
		// unchanged.
		events.remove(event.room.id);
		categories.get(ALL_EVENTS).remove(event);
		categories.get(event.categoryId).remove(event);
		Session session = SessionManager.getInstance().getSessionByUserId(event.room.ownerId);
		if (session != null) {
			session.setRoomEvent(null);
		}
		RoomInstance room = RoomManager.getInstance().getRoomInstance(event.room.id, false);
		if (room != null) {
			room.setEvent(null);
		}
	}
	
	/**
	 * Moves the event from its current event category to the {@code newCategoryId} category.
	 * @param event The event to be moved.
	 * @param newCategoryId The id of the (new) category.
	 */
	public void updateEventCategory(RoomEvent event, int newCategoryId) {
		// The event must leave its old list before categoryId changes, because the old id is what
		// finds that list. The ALL_EVENTS list and the room map stay as they are.
		categories.get(event.categoryId).remove(event);
		event.categoryId = newCategoryId;
		categories.get(event.categoryId).add(event);
	}
	
	/**
	 * Searches the requested category.
	 * @param categoryId The id of the Category to be searched.
	 * @return A category with all the appropriate result or an empty list if none found or there 
	 * is no such a thing like the category being requested.
	 */
	public List<RoomEvent> getEventsForCategory(int categoryId) {
		// Known ids return the live list. An unknown id gets a new empty list, so anything added
		// to it is lost.
		List<RoomEvent> events = categories.get(categoryId);
		if (events == null)
			events = new ArrayList<RoomEvent>(0);
		return events;
	}
	
	/**
	 * @return All the events stored in the system.
	 */
	public List<RoomEvent> getAllEvents() {
		return getEventsForCategory(ALL_EVENTS);
	}
	
	/**
	 * @return The room event for {@code roomId}, or {@code null} if the room has no event in progress.
	 */
	public RoomEvent getEventForRoom(int roomId) {
		return events.get(roomId);
	}

	/**
	 * @return An integer whose value is the category amount stored in the system.
	 */
	public int getCategoryAmount() {
		// Subtracts the ALL_EVENTS entry: 13 lists give 12.
		return categories.size() - 1;
	}
	
	// Singleton handling.

	private static final RoomEventManager instance = new RoomEventManager();

	public static final RoomEventManager getInstance() {
		return instance;
	}
}
