/*
 * Keeps the loaded room models, the live room instances and a fixed pool of worker threads, and
 * wraps the database queries for rooms, rights, visits and favourites. getRoomInstance looks an
 * instance up in a concurrent map and, when allowed, creates one under the manager's lock: it
 * reads the room row, finds its model, loads the instance and hands it to the least-loaded worker.
 * unloadRoomInstance undoes these steps in reverse, and shutdown stops every worker before
 * unloading all instances. reloadModels must have run before instances can be created, since an
 * unknown model name makes creation fail.
 */
package mirolor.game.rooms;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.events.Event;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomWorker;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class RoomManager {
	
	public static final Event onGuestRoomCreate = new Event("RoomManager.OnGuestRoomCreate");
	public static final Event onGuestRoomDelete = new Event("RoomManager.OnGuestRoomDelete");
	
	/**
	 * Starts as an empty map, so getModel returns null until reloadModels has run; this class
	 * replaces it as a whole and never edits it in place.
	 */
	private Map<String, RoomModel> models;
	/**
	 * Keyed by room id; an entry is added only after a successful load and removed by
	 * unloadRoomInstance or shutdown.
	 */
	private final ConcurrentHashMap<Integer, RoomInstance> instances;
	private final RoomWorker[] workers;
	
	public RoomManager(int numWorkers) {
		this.models = Collections.emptyMap();
		this.instances = new ConcurrentHashMap<Integer, RoomInstance>();
		this.workers = new RoomWorker[numWorkers];
		
		// Each worker is started as soon as it is built, so workers are running before any
		// instance exists.
		for(int i = 0; i < numWorkers; i++) {
			this.workers[i] = new RoomWorker(i, this);
			this.workers[i].start();
			Logger.getInstance().info("RoomMgr", String.format("Spawned RoomWorker #%d.", i));
		}
	}
	
	public void shutdown() {
		for(int i = 0; i < this.workers.length; i++) {
			// Workers are stopped before any instance is unloaded.
			this.workers[i].stop();
			this.workers[i] = null;
		}
		Logger.getInstance().info("RoomMgr", "Stopped all workers.");
		
		if(!this.instances.isEmpty()) {
			Logger.getInstance().info("RoomMgr", "Unloading all room instances...");
			for(RoomInstance instance : this.instances.values()) {
				instance.unload();
			}
			this.instances.clear();
			Logger.getInstance().info("SessionMgr", "All room instances unloaded.");
		}
	}
	
	public void reloadModels() {
		// Built in a local map and assigned at the end, so the field is never pointed at a
		// half-filled map; a later row with a duplicate name replaces the earlier one.
		Map<String, RoomModel> tmpModels = new HashMap<String, RoomModel>();
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM roommodels");
		while(result.row()) {
			RoomModel model = new RoomModel();
			model.name = result.getString("name");
			model.doorX = result.getInt("door_x");
			model.doorY = result.getInt("door_y");
			model.doorZ = result.getFloat("door_z");
			model.doorRotation = result.getByte("door_rotation");
			model.hasSwimmingPool = result.getBoolean("has_pool");
			model.clubOnly = result.getBoolean("club_only");
			model.init(result.getString("heightmap"));
			tmpModels.put(model.name, model);
		}
		result.release();
		this.models = tmpModels;
		Logger.getInstance().info("RoomMgr", String.format("Reloaded %d room models.", this.models.size()));
	}
	
	public RoomModel getModel(String name) {
		return this.models.get(name);
	}
	
	public Collection<RoomModel> getAllRoomModels() {
		return this.models.values();
	}
	
	public RoomInstance getRoomInstance(int roomId, boolean allowCreate) {
		// The lock-free lookup serves the common case; only a miss with allowCreate takes
		// createRoomInstance's lock.
		RoomInstance instance = this.instances.get(roomId);
		if(instance != null) {
			return instance;
		}
		else if(allowCreate) {
			return this.createRoomInstance(roomId);
		}
		return null;
	}
	
	private RoomWorker getLowestLoadedWorker() {
		int lowestLoad = 0;
		int lowestIndex = -1;
		
		for(int i = 0; i < this.workers.length; i++) {
			int load = this.workers[i].load();
			// The -1 check seeds the minimum with the first worker, and the strict < keeps the
			// lowest index on ties: loads 3, 1, 1 pick worker 1.
			if(lowestIndex == -1 || load < lowestLoad) {
				lowestLoad = load;
				lowestIndex = i;
			}
		}
		
		return this.workers[lowestIndex];
	}
	
	/**
	 * The instance is given to a worker and put in the map only after load() succeeds, so a failed
	 * load leaves nothing registered. Creation holds the manager's lock, and an instance created
	 * meanwhile by another thread is returned instead of a second one.
	 */
	private synchronized RoomInstance createRoomInstance(int roomId) {
		RoomInstance existing = this.instances.get(roomId);
		if(existing != null) {
			return existing;
		}
		
		// No instance exists at this point, so getRoomInfo reads the room row from the database; a
		// missing row yields null.
		Room info = this.getRoomInfo(roomId);
		if(info == null) {
			return null;
		}
		
		RoomModel model = this.getModel(info.modelName);
		if(model == null) {
			Logger.getInstance().warning("RoomMgr", String.format("Room #%d refers to the missing room model \"%s\". Could not create room instance.", info.id, info.modelName));
			return null;
		}
		
		RoomInstance instance = new RoomInstance(info, model);
		try {
			instance.load();
		}
		catch(Exception ex) {
			Logger.getInstance().error("RoomMgr", String.format("Error loading instance of room #%d.", roomId), ex);
			return null;
		}
		
		// Assignment comes before put, so any instance found in the map already has a worker.
		this.getLowestLoadedWorker().assign(instance);
		this.instances.put(instance.getInfo().id, instance);
		
		Logger.getInstance().debug("RoomMgr", String.format("Created instance for room #%d.", info.id));
		return instance;
	}
	
	public void unloadRoomInstance(int roomId) {
		// Removing first means only one of several concurrent callers gets the instance and goes
		// on to unassign and unload it; an unknown id does nothing.
		RoomInstance instance = this.instances.remove(roomId);
		if(instance != null) {
			this.workers[instance.getWorkerIndex()].unassign(roomId);
			instance.unload();
			Logger.getInstance().debug("RoomMgr", String.format("Unloaded instance of room #%d.", roomId));
		}
	}
	
	public Room getRoomInfo(int roomId) {
		// A loaded room is answered from its instance's getInfo without touching the database.
		RoomInstance instance = this.getRoomInstance(roomId, false);
		if(instance != null) {
			return instance.getInfo();
		}
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT r.*,u.username AS owner FROM rooms r LEFT JOIN users u ON u.id=r.owner_id WHERE r.id=" + roomId);
		// Returns null when no row matches; the left join keeps rooms whose owner_id matches no
		// user.
		Room room = (result.row() ? Room.parse(result) : null);
		result.release();
		return room;
	}

	public List<Room> getRoomsForUser(int userId) {
		ArrayList<Room> rooms = new ArrayList<Room>(5);
		// The inner join drops rooms whose owner_id matches no user row.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT r.*,u.username AS owner FROM rooms r JOIN users u ON u.id=r.owner_id WHERE r.owner_id=" + userId);
		while(result.row()) {
			rooms.add(Room.parse(result));
		}
		result.release();
		return rooms;
	}
	
	public int createGuestRoom(int userId, String name, String modelName) {
		int roomId = ServerInstance.get().getDb().executeReturnKey("INSERT INTO rooms(owner_id,name,model_name) VALUES (" + userId + ",'" + SQLHelper.escape(name) + "','" + SQLHelper.escape(modelName) + "')");
		// The creation event fires only for a generated key above zero; any other key is returned
		// as it came.
		if(roomId > 0) {
			RoomManager.onGuestRoomCreate.fire(roomId);
		}
		return roomId;
	}
	
	public void deleteGuestRoom(int roomId) {
		// Room, rights and item rows are deleted before the event fires, and the live instance is
		// unloaded last.
		ServerInstance.get().getDb().execute("DELETE FROM rooms WHERE id=" + roomId);
		ServerInstance.get().getDb().execute("DELETE FROM room_rights WHERE room_id=" + roomId);
		ServerInstance.get().getDb().execute("DELETE FROM items WHERE room_id=" + roomId);
		RoomManager.onGuestRoomDelete.fire(roomId);
		this.unloadRoomInstance(roomId);
	}
	
	public Map<Integer, String> getRightsForRoom(int roomId) {
		Map<Integer, String> users = new HashMap<Integer, String>(3);
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT user_id,username FROM room_rights JOIN users ON id=user_id WHERE room_id=" + roomId);
		while(result.row()) {
			// Keyed by user id, so a user listed twice appears once, with the last name read.
			users.put(result.getInt("user_id"), result.getString("username"));
		}
		result.release();
		return users;
	}
	
	public void addRoomRights(int roomId, int userId) {
		ServerInstance.get().getDb().execute("INSERT INTO room_rights(room_id,user_id) VALUES(" + roomId + "," + userId + ")");
	}
	
	public void removeRoomRights(int roomId, int userId) {
		ServerInstance.get().getDb().execute("DELETE FROM room_rights WHERE room_id=" + roomId + " AND user_id=" + userId);
	}
	
	public void logRoomEntry(int userId, int roomId) {
		ServerInstance.get().getDb().execute("INSERT INTO user_roomvisits(user_id,room_id,entry) VALUES (" + userId + "," + roomId + ",'" + SQLHelper.getDateTimeStr() + "')");
	}
	
	public void logRoomExit(int userId, int roomId) {
		// Closes at most one open visit of this user to this room per call, by stamping its
		// missing exit time.
		ServerInstance.get().getDb().execute("UPDATE user_roomvisits SET `exit` = '" + SQLHelper.getDateTimeStr() + "' WHERE user_id=" + userId + " AND room_id=" + roomId + " AND `exit` IS NULL LIMIT 1");
	}
	
	public List<Room> getRecentGuestRoomsForUser(int userId, int maxAmount) {
		List<Room> rooms = new ArrayList<Room>();
		List<Integer> exclude = new ArrayList<Integer>(); // Room ids already added
		
		// maxAmount limits visit rows before duplicates are skipped: visits to rooms 7, 7, 4 with
		// a limit of 3 give two rooms, 7 then 4, newest first.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT r.*,u.username AS owner,rv.entry FROM user_roomvisits rv JOIN rooms r ON r.id = rv.room_id JOIN users u ON u.id=r.owner_id WHERE rv.user_id=" + userId + " ORDER BY rv.entry DESC LIMIT " + maxAmount);
		while(result.row()) {
			int roomId = result.getInt("id");
			if(!exclude.contains(roomId)) {
				rooms.add(Room.parse(result));
				exclude.add(roomId);
			}
		}
		
		result.release();
		return rooms;
	}
	
	public List<RoomVisit> getLastRoomVisitsForUser(int userId, int maxAmount) {
		List<RoomVisit> visits = new ArrayList<RoomVisit>(maxAmount);
		// Unlike the recent-rooms query this keeps every visit, repeats included, and its left
		// join keeps rooms without a matching owner.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT r.*,u.username AS owner,rv.entry,rv.exit FROM user_roomvisits rv JOIN rooms r ON r.id = rv.room_id LEFT JOIN users u ON u.id=r.owner_id WHERE rv.user_id=" + userId + " ORDER BY rv.entry DESC LIMIT " + maxAmount);
		while(result.row()) {
			RoomVisit visit = new RoomVisit();
			visit.room = Room.parse(result);
			visit.entry = result.getTime("entry");
			visit.exit = result.getTime("exit");
			visits.add(visit);
		}
		result.release();
		return visits;
	}

	public List<Integer> getFavoriteRoomsForUser(int userId) {
		List<Integer> favorites = new ArrayList<Integer>(3);
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT room_id FROM user_favoriterooms WHERE user_id=" + userId);
		while(result.row()) {
			favorites.add(result.getInt("room_id"));
		}
		result.release();
		return favorites;
	}
	
	public void addFavoriteRoomForUser(int userId, int roomId) {
		ServerInstance.get().getDb().execute("INSERT INTO user_favoriterooms(user_id,room_id) VALUES (" + userId + "," + roomId + ")");
	}
	
	public void removeFavoriteRoomForUser(int userId, int roomId) {
		ServerInstance.get().getDb().execute("DELETE FROM user_favoriterooms WHERE user_id=" + userId + " AND room_id=" + roomId);
	}
	
	public Collection<RoomInstance> getAllRoomInstances() {
		// Returns the map's live view, which follows later loads and unloads.
		return this.instances.values();
	}
	
	
	// Instance
	
	private static RoomManager instance;
	
	public final static RoomManager getInstance() {
		return instance;
	}
	
	/**
	 * getInstance returns null until this runs; each call replaces the manager with a new one and
	 * starts a fresh set of workers.
	 */
	public final static void createInstance(int numWorkers) {
		instance = new RoomManager(numWorkers);
	}
	
}
