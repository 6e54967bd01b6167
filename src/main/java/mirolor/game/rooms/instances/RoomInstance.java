package mirolor.game.rooms.instances;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.room.engine.RoomEventMessageComposer;
import mirolor.core.DynamicObject;
import mirolor.core.Logger;
import mirolor.events.Event;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.InventoryItem;
import mirolor.game.items.ItemManager;
import mirolor.game.items.pets.Pet;
import mirolor.game.items.pets.PetManager;
import mirolor.game.items.pets.RoomPet;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.RoomModel;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.RoomItem;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.game.rooms.items.floor.Teleporter;
import mirolor.game.rooms.items.wall.RoomDimmerItem;
import mirolor.game.rooms.items.wired.WiredTrigger;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.game.rooms.pathfinding.JoehPathfinderStaticImpl;
import mirolor.game.rooms.pathfinding.PathfinderNode;
import mirolor.game.rooms.pathfinding.RotationCalculator;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * A loaded room: its avatars, users, floor and wall items, rights and bans, driven by pulse()
 * every PULSE_INTERVAL ms. Item moves stay in memory until unload writes them; new placements are
 * written at once.
 */
public final class RoomInstance extends DynamicObject {

	// miliseconds to wait in between room pulses
	public static final int			PULSE_INTERVAL		= 470;

	public static final Event		onLoad				= new Event("RoomInstance.OnLoad");
	public static final Event		onUnload			= new Event("RoomInstance.OnUnload");
	public static final Event		onSessionEnter		= new Event("RoomInstance.OnSessionEnter");
	public static final Event		onSessionExit		= new Event("RoomInstance.OnSessionExit");
	/**
	 * Listeners can cancel a whole pulse, including onPulseEnd, through this event's fire result.
	 */
	public static final Event		onPulseBegin		= new Event("RoomInstance.OnPulseBegin");
	public static final Event		onPulseEnd			= new Event("RoomInstance.OnPulseEnd");

	private Room					info;

	private RoomModel				model;
	private RoomMap					map;
	private RoomEvent				event;

	private int						workerIndex;
	private int						idleTimer;
	private boolean					unloading;

	/**
	 * Maps user id to the ban's expiry time in epoch milliseconds.
	 */
	private ConcurrentHashMap<Integer, Long>        bans;
	/**
	 * Maps user id to username for users with explicit rights.
	 */
	private ConcurrentHashMap<Integer, String>		rights;

	private ConcurrentHashMap<Integer, RoomFloorItem>	floorItems;
	private ConcurrentHashMap<Integer, RoomWallItem>	wallItems;
	private RollerEngine									rollers;
	private RoomDimmerItem									roomDimmer;
	
	private int												avatarIdCounter;
	/**
	 * avatars holds every avatar, users and pets alike, keyed by avatar key. users holds only
	 * RoomUser avatars, keyed by user id, and every user is in both maps.
	 */
	private ConcurrentHashMap<String, RoomAvatar>			avatars;
	private ConcurrentHashMap<Integer, RoomUser>			users;

	public RoomInstance(Room info, RoomModel model) {
		this.info = info;
		this.model = model;
		this.map = model.createMap();

		// Stays -1 until setWorkerIndex assigns a value.
		this.workerIndex = -1;
		this.idleTimer = 0;
		this.unloading = false;

		this.bans = new ConcurrentHashMap<Integer, Long>(0);
		this.rights = new ConcurrentHashMap<Integer, String>(0);

		this.wallItems = new ConcurrentHashMap<Integer, RoomWallItem>();
		this.floorItems = new ConcurrentHashMap<Integer, RoomFloorItem>();
		this.rollers = new RollerEngine(this);

		this.avatarIdCounter = 0;
		this.avatars = new ConcurrentHashMap<String, RoomAvatar>();
		this.users = new ConcurrentHashMap<Integer, RoomUser>();
	}

	/**
	 * Load the instance from the database and prepare the room for further
	 * actions.
	 * 
	 * @throws Exception
	 */
	public void load() throws Exception {
		// reset room ranks
		bans.clear();
		// Rights are reloaded from RoomManager. Bans are only cleared, since they are kept nowhere
		// but this instance.
		rights.clear();
		rights.putAll(RoomManager.getInstance().getRightsForRoom(info.id));

		// load items
		wallItems.clear();
		floorItems.clear();
		List<RoomItem> items = ItemManager.getInstance().getItemsForRoom(info.id);
		for (RoomItem item : items) {
			// Anything that is not a wall item is cast to RoomFloorItem.
			if (item instanceof RoomWallItem)
				wallItems.put(item.id, (RoomWallItem) item);
			else
				floorItems.put(item.id, (RoomFloorItem) item);
		}
		
		// Items join the room once all are stored, so wired items find the items they select.
		for (RoomItem item : items)
			item.setRoom(this);
		
		// load floor items tiles on the room map
		rebuildFloorMap();

		// if this is a guest room
		if (info.isGuestRoom()) {
			// load events
			RoomEvent event = RoomEventManager.getInstance().getEventForRoom(info.id);
			if (event != null) {
				this.event = event;
				event.room = this.getInfo();
			}
			
			// Pets are spawned after the floor map is rebuilt, so their tiles already carry item
			// heights. A null tile is skipped by spawnAvatar.
			List<Pet> pets = PetManager.getInstance().getPetsForRoom(info.id);
			for (Pet pet : pets) {
				RoomPet avatar = new RoomPet(pet);
				RoomTile tile = this.map.getTile(pet.x, pet.y);
				spawnAvatar(avatar, tile);
			}
		}

		// This fires last, once items, the event and pets are in place.
		onLoad.fire(this);
	}
	
	/**
	 * Unload this instance. Pets are saved, users are kicked and pending item
	 * changes are written to the database.
	 */
	public void unload() {
		// this method may be called multiple times
		if (unloading)
			return;

		// This is set before anything else. Repeated calls then return at once, and addSession and
		// removeSession refuse work from here on.
		unloading = true;

		// ensure pets are saved for the last time
		for (RoomAvatar avatar : avatars.values()) {
			// Pets are saved while they are still in avatars; that map is cleared a few steps
			// below.
			if (avatar instanceof RoomPet) {
				((RoomPet) avatar).syncAndSaveLocationInfo();
			}
		}
		
		// trigger event
		onUnload.fire(this);

		// kick all users from the room
		for (RoomUser user : users.values()) {
			// users is cleared only after every session has been kicked. removeSession returns
			// early while unloading, so it cannot change users or usersNow meanwhile.
			user.getSession().kickFromRoom();
		}

		users.clear();
		avatars.clear();
		rights.clear();
		bans.clear();

		// reset counter for the database
		if (info.usersNow > 0) {
			// The count is only written when it was above zero.
			info.usersNow = 0;
			info.saveUserCount();
		}

		// clean up wall items
		for (RoomItem item : wallItems.values()) {
			// Moves only flag items, so this is where those flagged changes reach the database.
			if (item.requiresDbUpdate())
				item.update();
		}
		
		wallItems.clear();

		// clean up floor items
		for (RoomItem item : floorItems.values()) {
			if (item.requiresDbUpdate())
				item.update();
		}
		
		floorItems.clear();
	}
	
	/**
	 * Spawns an avatar on Tile.
	 * 
	 * @param avatar
	 * @param tile
	 */
	public void spawnAvatar(RoomAvatar avatar, RoomTile tile) {
		// A null tile drops the spawn: the avatar gets no id and is not added to the room.
		if (tile == null)
			return;

		// identify the avatar and store it
		avatar.tile = tile;
		// The counter is never reset, so avatar ids start at 0 and stay unique for the lifetime of
		// this instance; the lock keeps two spawns at once from taking the same id.
		synchronized (this) { avatar.avatarId = avatarIdCounter++; }
		avatar.setRoom(this);
		// For users, addSession has already put them in users before this point, so the entering
		// user also receives its own spawn message.
		avatars.put(avatar.getAvatarKey(), avatar);
		
		// make other avatars in the room aware
		ServerMessage msg = new ServerMessage(EServerMessage.Users);
		msg.appendInt(1);
		msg.appendObject(avatar);
		broadcast(msg);

		// refresh other avatars so they detect the new avatar
		avatar.refresh(true);
	}

	/**
	 * Remove an Avatar from the room.
	 * 
	 * @param avatar
	 */
	public void removeAvatar(RoomAvatar avatar) {
		// remove avatar from tile
		avatar.getTile().stepOff(avatar);
		// The avatar is taken off its tile before it is detached and removed from avatars.
		avatar.invalidate();
		avatar.setRoom(null);
		avatars.remove(avatar.getAvatarKey());
		
		// make other avatars in the room aware
		ServerMessage msg = new ServerMessage(EServerMessage.UserRemove);
		msg.appendStr(avatar.avatarId);
		broadcast(msg);
	}

	/**
	 * Retrieve an Avatar by Unique Key.
	 * 
	 * @param avatarKey The unique key of the avatar.
	 * @return The avatar obtained if found, null if no matching Avatar was
	 *         found.
	 */
	public RoomAvatar getAvatarByAvatarKey(String avatarKey) {
		return avatars.get(avatarKey);
	}

	/**
	 * Retrieve an Avatar by avatar ID.
	 * 
	 * @param avatarId
	 * @return The avatar obtained if found, null if no matching Avatar was
	 *         found.
	 */
	public RoomAvatar getAvatarByAvatarId(int avatarId) {
		// avatars is keyed by avatar key, so a lookup by id has to scan every avatar.
		for (RoomAvatar avatar : avatars.values()) {
			if (avatar.avatarId == avatarId)
				return avatar;
		}

		return null;
	}

	/**
	 * Retrieve an Avatar by user ID.
	 * 
	 * @param userId
	 * @return The RoomUser avatar obtained if found, null if no matching
	 *         RoomUser Avatar was found.
	 */
	public RoomUser getUserByUserId(int userId) {
		return users.get(userId);
	}

	/**
	 * Retrieve an Avatar by username.
	 * 
	 * @param username
	 * @return The RoomUser Avatar obtained if found, null otherwise.
	 */
	public RoomUser getUserByUsername(String username) {
		// This is a case-insensitive linear scan; the first match wins.
		for (RoomUser user : users.values()) {
			if (user.getInfo().username.equalsIgnoreCase(username))
				return user;
		}

		return null;
	}
	
	/**
	 * Linearly search through the room avatars to find an avatar on a specific
	 * tile.
	 * 
	 * @param tile The tile to look an avatar up on.
	 * @return A room avatar, if one is located on the given tile, otherwise
	 *         null.
	 */
	public RoomAvatar getAvatarOnTile(RoomTile tile) {
		// Tiles are compared by identity. With several avatars on one tile, only the first one
		// found is returned.
		for (RoomAvatar avatar : avatars.values()) {
			if (avatar.tile == tile)
				return avatar;
		}
		
		return null;
	}

	/**
	 * Add a session to this instance and create a new RoomAvatar.
	 * 
	 * @param session
	 */
	public RoomUser addSession(Session session) {
		// Entry is refused while unloading and for a user id already present; both cases return
		// null.
		if (unloading)
			return null;

		// refuse to add the same session twice
		if (users.containsKey(session.getUser().id))
			return null;

		// retrieve a reference to the user's info, and configure the avatar
		RoomUser user = new RoomUser(session);
		RoomTile spawn = null;
		
		// find the spawn position
		if (session.authenticatedTeleporterId == 0) {
			// first time the user enters using default door
			spawn = this.map.getDoor();
			// Door spawns face the model's door rotation; teleporter spawns face the teleporter's
			// rotation.
			user.headRotation = user.bodyRotation = this.model.doorRotation;	
		} else {
			// used a teleporter
			RoomFloorItem tele = getFloorItem(session.authenticatedTeleporterId);
			// A teleporter id that is not a floor item of this room refuses the entry.
			if (tele == null)
				return null;
			
			spawn = tele.getTile();
			user.headRotation = user.bodyRotation = tele.rotation;
			// The arriving teleporter lets the user out and ends the teleporter access.
			if (tele instanceof Teleporter)
				((Teleporter) tele).arriveUser(user);
		}

		// Ownership and rights are worked out only for guest rooms. Elsewhere the flags keep
		// whatever RoomUser starts with.
		if (info.isGuestRoom()) {
			// approve room ownership
			boolean isAnyRoomOwner = user.getInfo().rights.contains("fuse_is_any_room_owner");
			// A user with fuse_is_any_room_owner counts as owner of every guest room.
			user.hasRoomOwner = isAnyRoomOwner || user.getInfo().id == info.ownerId;

			// approve room rights
			user.hasRoomRights = user.hasRoomOwner || rights.containsKey(user.getInfo().id);

			// add flatcontrol status if user has room rights
			if (user.hasRoomRights)
				user.addStatus("flatctrl", user.hasRoomOwner ? "useradmin" : null);
		}

		// The user is registered before spawning, so the broadcasts in spawnAvatar already reach
		// it.
		users.put(user.getInfo().id, user);
		spawnAvatar(user, spawn);

		// Synchronizing on the shared Room keeps the count assignment and its save from
		// interleaving with another enter or leave.
		synchronized (info) {
			info.usersNow = users.size();
			info.saveUserCount();
		}
		
		return user;
	}

	/**
	 * Remove a session from this instance.
	 * 
	 * @param session
	 */
	public void removeSession(Session session) {
		// While unloading, unload clears users and resets usersNow itself.
		if (unloading)
			return;

		// remove returns null for a session that is not in the room, which makes a second call a
		// no-op.
		RoomUser user = users.remove(session.getUser().id);
		if (user != null) {
			removeAvatar(user);

			synchronized (info) {
				info.usersNow = users.size();
				info.saveUserCount();
			}
		}
	}

	/**
	 * The given session wishes to enter the room. Let all users with room rights
	 * know.
	 * 
	 * @param ringing
	 * @return True if at least one user with rights heard the doorbell.
	 */
	public boolean ringDoorbell(Session ringing) {
		// will contain true if at least one person heard the request
		boolean heard = false;

		// loop over all users and detect people with rights
		ServerMessage msg = null;
		for (RoomUser user : users.values()) {
			if (user.hasRoomRights) {
				// The message is built once, on first use, and the same instance goes to every
				// user with rights.
				if (msg == null) {
					msg = new ServerMessage(EServerMessage.Doorbell);
					msg.appendStr(ringing.getUser().username);
				}

				// False is returned when no user in the room has rights, including when the room
				// is empty.
				user.getSession().send(msg);
				heard = true;
			}
		}

		// let the person at the door know if anyone heard it
		return heard;
	}

	/**
	 * Broadcast a message to all clients in this instance.
	 * 
	 * @param msg
	 */
	public void broadcast(ServerMessage msg) {
		// is anyone home?
		if (users.isEmpty())
			return;

		// send the message to all users
		Logger.getInstance().debug(this, "--> " + msg.toString());
		// When no user is present, both the send and the debug log are skipped. Only users receive
		// messages, never pets.
		for (RoomUser user : users.values()) {
			user.getSession().send(msg);
		}
	}
	
	/**
	 * Add a user ban from entering the instance.
	 * 
	 * @param userId The user to be banned.
	 * @param seconds The amount of time the ban will last.
	 */
	public void addUserBan(int userId, int seconds) {
		// For example, 60 seconds gives an expiry 60000 ms after now. Bans live only in this map,
		// and load() clears them.
		long expireTime = System.currentTimeMillis() + (seconds * 1000L);
		bans.put(userId, expireTime);
	}

	/**
	 * Remove a user ban from entering the instance.
	 * 
	 * @param userId
	 */
	public void removeUserBan(int userId) {
		bans.remove(userId);
	}

	/**
	 * Check if the specified user ID is banned. If the ban is expired, it will
	 * automatically be removed from the key list and subsequent checks will
	 * result in the same user ID returning false (no longer banned).
	 * 
	 * @param userId The user to check.
	 * @return true if an active ban exists, false otherwise.
	 */
	public boolean userIsBanned(int userId) {
		Long expireTime = bans.get(userId);
		// A ban ends once the current time reaches the stored expiry. The expired entry is removed
		// lazily, on the first check after that.
		if (expireTime != null) {
			// check if the ban has expired and remove it if applicable
			if (System.currentTimeMillis() < expireTime)
				return true;

			// ban has expired, remove it
			removeUserBan(userId);
		}

		// no ban is active
		return false;
	}

	/**
	 * Add the specified userId to the rights list.
	 * 
	 * @param userId The userId of to add to the rights list.
	 * @param username The username of the user to add.
	 * @return true if the rights were added, false if the user already had
	 *         rights.
	 */
	public boolean addUserRights(int userId, String username) {
		// The in-memory map is updated first, then persisted through RoomManager. A duplicate
		// returns false without a write.
		if (rights.containsKey(userId))
			return false;

		rights.put(userId, username);
		RoomManager.getInstance().addRoomRights(info.id, userId);
		return true;
	}

	/**
	 * Removes the specified userId from the rights list.
	 * 
	 * @param userId The userId of to be removed from the list.
	 * @return true if the rights were removed, false if the user had no
	 *         rights.
	 */
	public boolean removeUserRights(int userId) {
		// A user without rights returns false without touching the database.
		if (!rights.containsKey(userId))
			return false;

		rights.remove(userId);
		RoomManager.getInstance().removeRoomRights(info.id, userId);
		return true;
	}

	/**
	 * Checks if the specified userId has rights to control the instance.
	 * 
	 * @param userId The user to check.
	 * @return true if the user has rights, false otherwise.
	 */
	public boolean userHasRights(int userId) {
		// Only the explicit rights list is checked here; owners and fuse_is_any_room_owner holders
		// are not part of it.
		return rights.containsKey(userId);
	}
	
	/**
	 * Commands the map to reset floor items, places them, validates tiles, and
	 * computes staking position.
	 */
	public void rebuildFloorMap() {
		// reset floor item data
		map.reset();

		// loop over floor items
		for (RoomFloorItem item : floorItems.values()) {
			// set item's tile height, etc
			map.applyFloorItem(item);
		}

		// set door coordinates to open
		RoomTile door = map.getDoor();
		// The door is forced open after all items are applied, so an item on the door tile never
		// blocks entry. Its height comes from the model's doorZ.
		door.state = RoomTile.OPEN;
		door.height = map.getModel().doorZ;
	}
	
	/**
	 * Retrieve a WallItem from the room with the specified item ID, if no
	 * matches are found the return value will be null.
	 * 
	 * @param itemId The ID of the wall item to return.
	 * @return A room wall item if one is found, otherwise null.
	 */
	public RoomWallItem getWallItem(int itemId) {
		return wallItems.get(itemId);
	}
	
	/**
	 * Retrieve a FloorItem from the room with the specified item ID, if no
	 * matches are found the return value will be null.
	 * 
	 * @param itemId The ID of the floor item to return.
	 * @return The RoomFloorItem if found, otherwise null.
	 */
	public RoomFloorItem getFloorItem(int itemId) {
		return floorItems.get(itemId);
	}
	
	/**
	 * Place an InventoryItem in the room and update the database.
	 * 
	 * @param item The item to place.
	 * @param x X position to place at.
	 * @param y Y position to place at.
	 * @return true if the item was placed, otherwise false.
	 */
	public boolean placeFloorItem(InventoryItem item, int x, int y, byte rotation, Session session) {
		// convert the inventory item to its floor equivalent
		RoomFloorItem floor = item.toFloorItem();
		
		// configure the floor item for the given id
		return this.moveFloorItem(floor, x, y, rotation, true, session);
	}
	
	/**
	 * Move the specified floor item to the new x,y position on this room.
	 * 
	 * @param item The RoomFloorItem to be moved.
	 * @param x The x position to move the item to.
	 * @param y The y position to move the item to.
	 * @param rotation The rotation to rotate the RoomFloorItem to.
	 * @param session The session that is related to the place action.
	 * @return true if the move was successfully completed without errors or
	 *         violations to the room geometry.
	 */
	public boolean moveFloorItem(RoomFloorItem item, int x, int y, byte rotation, Session session) {
		return this.moveFloorItem(item, x, y, rotation, false, session);
	}
	
	/**
	 * Move the specified floor item to the new x,y position on this room
	 * instance.
	 * 
	 * @param item The RoomFloorItem to be moved.
	 * @param newX The x position to move the item to.
	 * @param newY The y position to move the item to.
	 * @param newRotation The rotation to rotate the RoomFloorItem to.
	 * @param isNew Is the RoomFloorItem being placed into the room, or moved
	 *            from one position to another.
	 * @param session The session that is related to the place action.
	 * @return true if the move was successfully completed without errors or
	 *         violations to the room geometry.
	 */
	private boolean moveFloorItem(RoomFloorItem item, int newX, int newY, byte newRotation, boolean isNew, Session session) {
		// ensure the item is not placed twice
		boolean inRoom = this.floorItems.containsKey(item.id);
		// A new item must not be in the room yet, and a moved item must already be in it. Either
		// mismatch is refused before anything changes.
		if ((isNew && inRoom) || (!isNew && !inRoom))
			return false;

		// only rotations 0, 2, 4 and 6 are allowed
		if (newRotation != 0 && newRotation != 2 && newRotation != 4 && newRotation != 6)
			return false;
		
		// TODO irregular polygon placement support
		// TODO redirect tile support
		
		// grab tiles that may be occupied or affected by this stack
		List<RoomTile> newTiles = map.getAffectedTiles(newX, newY, item.definition.length, item.definition.width, newRotation);

		// ensure all tiles are inside the room and not blocked
		for (RoomTile tile : newTiles) {
			// Every tile the footprint covers must lie inside the map and must not be 'x' in the
			// model layout, otherwise nothing moves.
			if (tile == RoomTile.OUT_OF_RANGE || map.getModel().getMap()[tile.x][tile.y] == 'x' )
				return false;
			
			// an avatar on an affected tile blocks the move when the rotation is
			// unchanged, unless the tile is the item's own position
			if (tile.hasAvatar && newRotation == item.rotation) {
				// Avatars block only when the rotation stays the same. Rotating in place is
				// therefore allowed with avatars around, and the item's own anchor tile never
				// blocks.
				if (tile.x != item.x || tile.y != item.y)
					return false;
			}
		}

		// retrieve default z value given the tile these stacks are located on
		float newZ = getMap().getTile(newX, newY).height;
		
		// if the item stays on its current position, keep its current z
		if (!isNew && item.x == newX && item.y == newY && item.z != newZ) {
			// An item re-sent onto its own tile keeps its current height instead of dropping to
			// the bare floor height.
			newZ = item.z;
		}
		
		// loop through sent tiles and find their highest stackheight
		int maxItemZ = 15;
		for (RoomTile tile : newTiles) {
			// fetch top item on this tile
			RoomFloorItem top = tile.getTopItem();
			
			// skip empty tiles and the item itself
			if (top == null || top == item)
				continue;
			
			// no items are allowed on rollers
			if (item.is(EItemFlags.ALLOW_1X1_STACK_ONLY))
				return false;

			// single unit items are allowed on rollers though
			if (top.is(EItemFlags.ALLOW_1X1_STACK_ONLY) && (item.definition.length != 1 || item.definition.width != 1))
				return false;
			
			// custom item interactions
			if (top.is(EItemFlags.CAN_STACK_ON_TOP)) {
				// Each stackable top item sets newZ to its own top surface, e.g. z 1.0 with height
				// 0.5 gives 1.5. Any other item on a covered tile refuses the move.
				newZ = top.z + top.definition.height;
			}
			else {
				return false;
			}
		}

		// prevent items from going too high
		if (newZ > maxItemZ)
			newZ = maxItemZ;

		// region restriction
		if (!item.onPlace(session, this))
			return false;

		// remember the old position
		int oldX = item.x;
		// The old position is saved before it is overwritten, so the tiles it used to cover can be
		// refreshed after the rebuild.
		int oldY = item.y;
		byte oldRotation = item.rotation;

		// move item to new position
		item.x = newX;
		item.y = newY;
		item.z = newZ;
		item.rotation = newRotation;

		// if this is a new item, insert into room and update the database
		if (isNew) {
			// The item is registered before the broadcast and the rebuild, so the rebuilt map
			// includes it.
			item.setRoom(this);
			floorItems.put(item.id, item);
			// A newly placed item is written at once. A moved item is only flagged, and unload
			// later writes every item that requires an update.
			item.update();
		} else {
			item.requireDbUpdate();
		}

		// make other users aware of the change
		ServerMessage msg = new ServerMessage(isNew ? EServerMessage.ObjectAdd : EServerMessage.ObjectUpdate);
		msg.appendObject(item);
		broadcast(msg);
		
		// rebuild entire room map to ensure validity
		rebuildFloorMap();

		// refresh old position for remaining avatars
		if (!isNew) {
			// This runs after rebuildFloorMap, so avatars on the vacated tiles pick up heights
			// without the item.
			for (RoomTile tile : map.getAffectedTiles(oldX, oldY, item.definition.length, item.definition.width, oldRotation))
				refreshAvatarsOnTile(tile);
		}
		
		for (RoomTile tile : map.getAffectedTiles(newX, newY, item.definition.length, item.definition.width, newRotation))
			refreshAvatarsOnTile(tile);

		return true;
	}

	/**
	 * Place an InventoryItem on a wall in the room and update the database.
	 * 
	 * @param item The item to place.
	 * @param position The wall position to place at.
	 * @param session The session responsible for the placement.
	 * @return true if the item was placed, otherwise false.
	 */
	public boolean placeWallItem(InventoryItem item, String position, Session session) {
		// convert our generic item into a wall item
		RoomWallItem wallItem = item.toWallItem();
		
		// use the move function to produce desired results
		return this.moveWallItem(wallItem, position, session, true);
	}

	/**
	 * Moves the wall item with the specified id to a new position in this
	 * room.
	 * 
	 * @param itemId The id of the wall item to move.
	 * @param newPosition The position to place the wall item in this room.
	 * @param session The session responsible for authorizing the move.
	 * @return true if the move suceeds, otherwise false.
	 */
	public boolean moveWallItem(int itemId, String newPosition, Session session) {
		// getWallItem returns null for an unknown id, and the private overload refuses null.
		return this.moveWallItem(this.getWallItem(itemId), newPosition, session, false);
	}
	
	/**
	 * Moves the specified wall item to a new position in this room.
	 * 
	 * @param item The wall item to move.
	 * @param position The position to place the wall item in this room.
	 * @param session The session responsible for authorizing the move.
	 * @param isNew Is this an operation to move the item from an inventory to
	 *            the room.
	 * @return true if the move suceeds, otherwise false.
	 */
	private boolean moveWallItem(RoomWallItem item, String position, Session session, boolean isNew) { 
		if (item == null)
			return false;

		// ensure the item is not placed twice
		boolean inRoom = this.wallItems.containsKey(item.id);
		// Same rule as for floor items: a new item must be absent and a moved item present.
		if ((isNew && inRoom) || (!isNew && !inRoom))
			return false;
		
		// ensure wall position is properly formatted
		position = SecurityUtil.validateWallPosition(position);
		// The validated string replaces the caller's position. A null result refuses the placement
		// before the item is touched.
		if (position == null)
			return false;
		
		// region restriction
		if (!item.onPlace(session, this))
			return false;

		// activate wall item with new position and store item in the room's
		// collection until they leave
		item.setRoom(this);
		item.position = position;
		
		// if this is a new item, insert into room and update the database
		if (isNew) {
			item.update();
		} else {
			item.requireDbUpdate();
		}
		
		// The item is stored only after its room and position are set; for a moved item this
		// replaces the same entry.
		wallItems.put(item.id, item);
		
		// make other users aware of the change
		ServerMessage msg = new ServerMessage(isNew ? EServerMessage.ItemAdd : EServerMessage.ItemUpdate);
		msg.appendObject(item);
		broadcast(msg);

		return true;
	}
	
	/**
	 * Retrieves a Wall Item from the room instance's collection of wall items,
	 * and returns an InventoryItem with updated information about the Wall
	 * Item's infromation. Use this method to pickup and recycle Wall Items from
	 * the room instance.
	 * 
	 * @param itemId The ID of the wall item to return.
	 * @param session The session responsible for authorizing the pickup.
	 * @return The item once removed from the room, null if the item ID was not
	 *         found in the room's map.
	 */
	public InventoryItem pickupWallItem(int itemId, Session session) {
		// retrieve item from the source
		RoomWallItem item = getWallItem(itemId);
		
		// ensure item exists and pickup is successful
		if (item != null && item.onPickup(session)) {
			// remove the item from the source map
			wallItems.remove(item.id);
			
			// make everyone aware of the pickup
			ServerMessage msg = new ServerMessage(EServerMessage.ItemRemove);
			// The item has already left wallItems, so a second pickup of the same id finds nothing
			// and returns null.
			msg.appendStr(item.id);
			msg.appendBool(false);
			broadcast(msg);
			
			// clear item room information
			item.clearRoom();

			// produce inventory item
			return item.toInventoryItem();
		}
		
		return null;
	}
	
	/**
	 * Retrieves a Floor Item from the room instance's collection of floor items,
	 * and returns an InventoryItem with updated information about the floor
	 * item's information. Use this method to pickup and recycle floor items from
	 * the room instance.
	 * 
	 * @param itemId The ID of the floor item to return.
	 * @param session The session responsible for authorizing the pickup.
	 * @return The item once removed from the room, null if the item ID was not
	 *         found in the room's map, or the pickup did not suceed.
	 */
	public InventoryItem pickupFloorItem(int itemId, Session session) {
		// retrieve floor item from the source
		RoomFloorItem item = getFloorItem(itemId);

		// ensure item exists and pickup is successful
		if (item != null && item.onPickup(session)) {
			// remove the item from the source map
			floorItems.remove(item.id);

			// make everyone aware of the pickup
			ServerMessage msg = new ServerMessage(EServerMessage.ObjectRemove);
			// The item has already left floorItems, so the rebuild below no longer applies it. The
			// refresh of its tiles and clearRoom both follow that rebuild.
			msg.appendStr(item.id);
			msg.appendStr("");
			msg.appendBool(false);
			broadcast(msg);
			
			// rebuild floor map, this will update tile information and place
			// floor items in their appropriate position
			rebuildFloorMap();
			
			// refresh tiles for remaining avatars
			for (RoomTile tile : item.getTiles())
				refreshAvatarsOnTile(tile);
			
			// clear item room information
			item.clearRoom();
			
			// produce inventory item
			return item.toInventoryItem();
		}

		return null;
	}

	/**
	 * Refresh all avatars standing on the given tile.
	 * 
	 * @param tile The tile to refresh all avatars on.
	 */
	public void refreshAvatarsOnTile(RoomTile tile) {
		// TODO find a more optimized method to refresh specific avatars on a
		// given tile, also eliminate all non-related refresh calls to live
		// avatars
		for (RoomAvatar avatar : avatars.values()) {
			if (avatar.tile == tile)
				avatar.refresh(true);
		}
	}

	/**
	 * Run a heartbeat tick on the instance.
	 */
	public void pulse() {
		if (!onPulseBegin.fire(this))
			return;

		// process rollers
		rollers.pulse();

		// handle pulse operation on all items
		pulseItems();

		// handle all movement and status updates for avatars
		pulseAvatars();

		// handle any post process actions
		onPulseEnd.fire(this);
	}

	private void pulseItems() {
		// handle pulse operation on all wall items
		for (RoomWallItem item : wallItems.values()) {
			if (item.requiresPulse())
				item.pulse();
		}
		
		// handle pulse operation on all floor items
		for (RoomFloorItem item : floorItems.values()) {
			if (item.requiresPulse())
				item.pulse();
		}
	}
	
	/**
	 * Pulse all avatars in the instance (including users and bots) and
	 * increment the idle timer if no users were found in the instance.
	 */
	private void pulseAvatars() {
		// how many avatars need updates?
		int updates = 0;
		
		// does this room have any real users in it? if not
		// the room idle timer should increment
		boolean hasUsers = false;

		// populated with a user if we should kick them out
		RoomUser userInDoor = null;
		
		// loop through avatars
		for (RoomAvatar avatar : avatars.values()) {
			// if we haven't found any users, raise that flag if
			// this is avatar is a user
			if (!hasUsers && avatar instanceof RoomUser)
				hasUsers = true;
			
			// signal the avatar to pulse, this may result in a true requiresUpdate
			// status value
			avatar.pulse();

			// ignore avatars that need no updates
			if (!avatar.requiresUpdate)
				continue;
			
			// increase the avatar update count
			updates++;

			// detect if the avatar has an assigned goal
			if (avatar.hasGoal()) {
				// only alter RoomTile position when user is stable
				RoomTile next = null;

				// if the avatar is at its destination but has a goal, proceed to
				// evaluate the following conditions before setting new goaldata.
				if (avatar.getTile().equals(avatar.goal)) {
					// clear user from goal since we do not have any current objectives,
					// the goal may already be cleared if no path was found in the
					// pathfinder sequence above.
					avatar.clearMovement();

					// flag user to leave if they are at the exit point
					if (hasUsers && avatar instanceof RoomUser && avatar.at(map.getDoor()))
						userInDoor = (RoomUser) avatar;
					
					// skip this iteration
					continue;
				}
				
				// detect if the avatar is allowed to overlook the tile that it is
				// attempting go walk on. This allows the hijacking of pathfinder
				// operations and replacing it with a better method of locating the
				// path to the given goal / destination.
				if (avatar.overrideNextTile && avatar.goal != null) {
					avatar.overrideNextTile = false;
					next = avatar.goal;
				} else {
					// execute AI sequence to pathfind a path, if available. The AI can
					// be disabled in cases such as custom animations are originated and
					// at the cost of producing a more complex path, an operation deemed
					// inefficient if the avatar otherwise cannot procced.
					if (avatar.executePathfinder) {
						// retrieve goal tile and follow its redirect
						RoomTile goal = avatar.goal;
						// The redirect is written back into avatar.goal, so later pulses compare
						// the avatar's tile against the redirected tile when deciding whether it
						// has arrived.
						if (goal.redirect != null)
							goal = avatar.goal = goal.redirect;

						// BEGIN IRREGULAR LAYOUT SUPPORT
						// mark door as current open door so pathfinder can
						// calculate this route, this is used on irregular
						// polygon rooms to support doors placed outside of
						// the map.
						byte backup = -1;
						
						// Only a last-step goal tile that holds no avatar is opened. Its old
						// state is kept in backup and restored right after the search; -1 in
						// backup means nothing was changed.
						if (goal.is(RoomTile.LASTSTEP) && !goal.hasAvatar) {
							backup = goal.state;
							goal.state = RoomTile.OPEN;
						}
						// END IRREGULAR LAYOUT SUPPORT

						// walk over a magical path to destiny
						boolean noDescLimit = info.isGuestRoom();
						// Guest rooms pass 100.0 instead of 2.0 as the fifth argument, following
						// the noDescLimit flag.
						List<PathfinderNode> path = JoehPathfinderStaticImpl.findPath(
							avatar.tile.x, avatar.tile.y,		// source x, y
							goal.x, goal.y,						// target x, y
							map,
							1.5f,
							noDescLimit ? 100.0f : 2.0f,
							avatar.pathfindingAllowedOn);
						
						// BEGIN IRREGULAR LAYOUT SUPPORT
						// revert door state
						if (backup != -1)
							goal.state = backup;
						// END IRREGULAR LAYOUT SUPPORT

						// reset execution flag, since pathfinder
						// has now been computed we have no need to run
						// the A* algorithm every call.
						avatar.executePathfinder = false;

						// ensure a path was actually produced
						if (!path.isEmpty()) {
							// remove first node; we should already be located on this tile
							path.remove(0);
	
							// RoomAvatar will now follow the path provided to it
							avatar.path = path;	
						}
					}
					
					// attempt to fetch a single step in the journey to destiny. If
					// this method did not furnish a result, we'll wait for another
					// sequence to continue this matter.
					if (!avatar.path.isEmpty()) {
						// One node is consumed per pulse, so a walk advances at most one tile
						// every PULSE_INTERVAL, or two with the diagonal shortcut below.
						PathfinderNode tmpNode = avatar.path.remove(0);
						next = map.getTile(tmpNode.x, tmpNode.y);
						
						// ensure the avatar still can pass through this tile
						if (!next.isPassable(avatar.pathfindingAllowedOn, true)) {
							// The path was computed on an earlier pulse, so each node is checked
							// again here. A blocked node drops the whole movement rather than
							// recomputing the path.
							next = null;
						} else {						
							// diagonal validation
							final boolean ALLOW_DIAGONAL = true;
							if (ALLOW_DIAGONAL) {
								// ensure the next node is directly available from the current position
								if (!avatar.path.isEmpty()) {
									// grab the peek node from the path sequence
									tmpNode = avatar.path.get(0);
									
									// get the next RoomTile node from the peek node
									RoomTile peek = map.getTile(tmpNode.x, tmpNode.y);
									
									// check if the next node is directly available from the current tile, if the node can be
									// passed in a diagonal fashion and the next tile (peek) is not an instant blocker, continue
									// with the validation.
									if (peek.isPassable(avatar.pathfindingAllowedOn, false) && avatar.tile.touches(peek)) {
										// X axis modifier
										byte xAdd1 = 0;
										// Both branches end up checking the tiles at peek.x - 1
										// and peek.x + 1 on peek's row; only which one is called
										// left and which right differs.
										byte xAdd2 = 0;
										
										// check the maximum Y level and update the next position
										// Peek is connecting to North / South, align tiles
										// on the West / East
										if (peek.x > avatar.tile.x) { // S
											xAdd1 = -1;
											xAdd2 = 1;
										} else { // N
											xAdd1 = 1;
											xAdd2 = -1;
										}
										
										// retrieve tiles on the NW / SW for NS, NE / SE for SW
										RoomTile left = map.getTile(peek.x + xAdd1, peek.y);
										// Both neighbours are null-checked. If either is missing,
										// next stays on the first node and the peek node is kept
										// for the next pulse.
										RoomTile right = map.getTile(peek.x + xAdd2, peek.y);
											
										// validate left and right sides
										if (left != null && right != null && left.isPassable(avatar.pathfindingAllowedOn, false)
											&& right.isPassable(avatar.pathfindingAllowedOn, false)) {
											// keep the tile twin
											next = peek;
											
											// remove the current peek, so we don't
											// process the point twice
											avatar.path.remove(0);
										}
									}
								}
							}
						}
					}

					// if the node is null, and the goal should not be reinitiated, clear
					// movement pathfinder data for this user, and flag user omitting process.
					if (next == null) {
						// clear user from goal data
						avatar.clearMovement();
						// An empty path also lands here, so an avatar whose pathfinder found no
						// route loses its goal in the same pulse.
						continue;
					}
				}
				
				// overlook redirect status and set the next
				// position as such
				if (next.redirect != null)
					next = next.redirect;
				
				// update user movement status and reserve tile
				next.hasAvatar = !info.allowWalkthrough;
				// This reserves the target before the avatar moves onto it, unless the room allows
				// walkthrough. The move itself happens in the update loop below.
				avatar.next = next;

				// flag user for status update, this must be handled before
				// the user gets updated position information
				avatar.requiresUpdate = true;
			}
		}
		
		// send all avatar changes in a single message
		if (updates > 0) {
			// updates counts every avatar still flagged after its pulse, including those that
			// reached their goal and only send a status. The count therefore lines up with the
			// entries appended below.
			ServerMessage msg = new ServerMessage(EServerMessage.UserUpdate);
			msg.appendInt(updates);
			
			// loop through the avatars once more, append the data
			// TODO this will not inform the client about blocked
			// items when avatars no longer own a goal. Might need to
			// implement status refreshing for this.
			for (RoomAvatar avatar : avatars.values()) {
				// ignore avatars that dont require updates
				if (!avatar.requiresUpdate)
					continue;
				
				// avatar does not move, just send its status
				if (avatar.next == null) {
					avatar.appendStatusString(msg);
					// Non-moving avatars are unflagged here; moving avatars keep requiresUpdate
					// set after this loop.
					avatar.requiresUpdate = false;
					continue;
				}

				// update both head and body rotation so they are facing the 
				// target location, this simulates movement behaviour very
				// closely, even when interacting with objects or users
				byte rotation = RotationCalculator.calcAvatarMoveDirection(avatar.tile.x, avatar.tile.y, avatar.next.x, avatar.next.y);
				// Rotation is taken from the current tile toward next before avatar.tile is
				// replaced; after the swap both would be the same tile.
				avatar.headRotation = rotation;
				avatar.bodyRotation = rotation;

				// clear moving specific status flags
				avatar.removeNonMoveStatuses();

				// change avatar position and append the status to the update buffer
				avatar.statuses.put("mv", avatar.next.x + "," + avatar.next.y + "," + avatar.next.height);
				// The "mv" status exists only while this avatar's entry is written. It appears in
				// this message and is not repeated in later status updates.
				avatar.appendStatusString(msg);
				avatar.statuses.remove("mv");

				// step off the current tile
				avatar.getTile().stepOff(avatar);

				// set new position
				avatar.tile = avatar.next;

				// since we've finished updating the avatar, we can stepOn them
				// onto their new tile.
				avatar.getTile().stepOn(avatar);

				// clear the next tile now that the avatar has moved
				avatar.next = null;
			}
			
			// broadcast all changes
			broadcast(msg);
		}
			
		// reset idle counter if users were found, otherwise increase it
		if (hasUsers) {
			// Only the last user found standing at the door during this pulse is kicked, and only
			// after the movement broadcast has gone out.
			idleTimer = 0;
			
			// kick this user from the instance
			if (userInDoor != null)
				userInDoor.getSession().kickFromRoom();
		} else {
			// This counts pulses, not seconds. Only RoomUser avatars reset it, so a room holding
			// only pets keeps counting toward unload.
			idleTimer++;
		}
	}
	
	/**
	 * Add the given trigger to the list of triggers for the given item, if
	 * one does not already exist.
	 * 
	 * @param itemId The id to associate this trigger with.
	 * @param trigger The trigger object itself.
	 */
	public void addTrigger(int itemId, WiredTrigger trigger) {
		RoomFloorItem item = getFloorItem(itemId);
		if (item != null)
			item.addTrigger(trigger);
	}
	
	/**
	 * Remove all triggers associated with the specified item id.
	 * 
	 * @param itemId The id to remove triggers for.
	 */
	public void removeTriggers(int itemId) {
		this.removeTrigger(itemId, null);
	}
	
	/**
	 * Remove a single trigger from the list of triggers for the given RoomItem
	 * id.
	 * 
	 * @param itemId The id to associate this trigger with.
	 * @param trigger The trigger object itself.
	 */
	public void removeTrigger(int itemId, WiredTrigger trigger) {
		// An item that has left the room takes its triggers along.
		RoomFloorItem item = getFloorItem(itemId);
		if (item != null)
			item.removeTrigger(trigger);
	}
	
	/**
	 * Execute all triggers that are registered with an RoomItem for the
	 * given type.
	 * 
	 * @param type The type of trigger to execute.
	 */
	public void executeTriggers(int itemId, RoomUser user, Class<? extends WiredTrigger> type) {
		RoomFloorItem item = getFloorItem(itemId);
		if (item != null)
			item.executeTriggers(user, type);
	}
	
	public Room getInfo() {
		return info;
	}

	public int getWorkerIndex() {
		return workerIndex;
	}

	public void setWorkerIndex(int index) {
		this.workerIndex = index;
	}

	public boolean requiresUnload() {
		// the room is unloaded once it has been empty for longer than this
		// many seconds; idleTimer counts pulses without users
		int maxIdleSeconds = 30;

		// Integer division sets the limit: 30 * 1000 / 470 = 63, so this returns true only after
		// 64 pulses without users, about 30.1 seconds.
		if (idleTimer > maxIdleSeconds * 1000 / PULSE_INTERVAL)
			return true;

		return false;
	}

	public RoomModel getModel() {
		return model;
	}

	public RoomMap getMap() {
		return map;
	}

	/**
	 * These return live views of the concurrent maps. Iteration never throws on concurrent change,
	 * but it may or may not reflect that change.
	 */
	public Collection<RoomAvatar> getAllAvatars() {
		return avatars.values();
	}
	
	public Collection<RoomUser> getAllUsers() {
		return users.values();
	}

	public Set<Map.Entry<Integer, String>> getUsersWithRights() {
		return rights.entrySet();
	}

	public Collection<RoomWallItem> getWallItems() {
		return wallItems.values();
	}
	
	public Collection<RoomFloorItem> getFloorItems() {
		return floorItems.values();
	}

	public RoomEvent getEvent() {
		return event;
	}

	public void setEvent(RoomEvent event) {
		this.event = event;
		// Setting the event also tells the users in the room.
		broadcast(RoomEventMessageComposer.compose(event));
	}
	
	public RoomDimmerItem getRoomDimmer() {
		return this.roomDimmer;
	}
	
	public void setRoomDimmerItem(RoomDimmerItem roomDimmer) {
		this.roomDimmer = roomDimmer;
	}
	
	@Override
	public String toString() {
		return "RoomInstance #" + info.id;
	}
		
}
