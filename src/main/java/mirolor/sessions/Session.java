package mirolor.sessions;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.RequestRegistry;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.handshake.AuthenticationOKMessageComposer;
import mirolor.communication.messages.outgoing.handshake.UserRightsMessageComposer;
import mirolor.communication.messages.outgoing.inventory.avatareffect.AvatarEffectsMessageComposer;
import mirolor.communication.messages.outgoing.moderation.ModerationPresetsMessageComposer;
import mirolor.communication.messages.outgoing.moderation.ModerationTicketMessageComposer;
import mirolor.communication.messages.outgoing.navigator.FavoriteRoomsMessageComposer;
import mirolor.core.DynamicObject;
import mirolor.core.Logger;
import mirolor.events.Event;
import mirolor.game.items.ItemInventory;
import mirolor.game.items.pets.PetInventory;
import mirolor.game.items.trading.Trade;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.moderation.ModerationBan;
import mirolor.game.moderation.ModerationCenter;
import mirolor.game.moderation.ModerationPresetManager;
import mirolor.game.moderation.ModerationTicket;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.navigator.FavoriteRoomList;
import mirolor.game.rooms.navigator.RoomEvent;
import mirolor.game.rooms.navigator.RoomEventManager;
import mirolor.game.users.User;
import mirolor.game.users.UserManager;
import mirolor.game.users.achievements.AchievementManager;
import mirolor.game.users.badges.BadgeInventory;
import mirolor.game.users.effects.EffectInventory;
import mirolor.net.NetConnectionHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents a connection to a client, with extra state data.
 */
public final class Session extends DynamicObject implements NetConnectionHandler.CommunicationHandler {

	/*
	 * Events.
	 */
		public static final Event onAuthenticate = new Event("Session.OnAuthenticate");
		public static final Event onLogin = new Event("Session.OnLogin");
		public static final Event onLogout = new Event("Session.OnLogout");
		public static final Event onRebuildRightsList = new Event("User.OnRebuildRightsList");
		public static final Event onRoomEnter = new Event("Session.OnRoomEnter");
		public static final Event onRoomExit = new Event("Session.OnRoomExit");
		public static final Event onChat = new Event("Session.OnChat");

	/*
	 * Session-related attributes and functionality.
	 */
		public final long id;
		private NetConnectionHandler conn;
		/**
		 * Updated on every incoming message except type 315.
		 */
		private long lastMsgTime;
		private ServerMessage msg;
		private ServerMessage responseObject;

	/*
	 * Authentication-related attributes.
	 */
		private User user;
		/**
		 * Stays 0 until setAccessLogId stores the login log row id.
		 */
		private int accessLogId;

	/*
	 * User related attributes.
	 */
		private InstantMessenger messenger;
		private BadgeInventory badgeInventory;
		private ItemInventory itemInventory;
		private PetInventory petInventory;
		private EffectInventory effectInventory;
		private FavoriteRoomList favoriteRooms;

	/*
	 * User&Room related attributes.
	 */
		private RoomInstance roomInstance;
		private RoomUser roomUser;
		private RoomEvent roomEvent;

	/*
	 * Public session attributes used by various functions.
	 */
		public int waitingForDoorbell;
		/**
		 * Any value above 0 lets tryGetRoomAccess skip its access checks.
		 */
		public int authenticatedTeleporterId;
		public long chatTimeoutExpireTime;

	/**
	 * Object constructor.
	 *
	 * @param sessionId Session ID
	 * @param conn Communication wrapper (NetConnectionHandler)
	 */
		public Session(long sessionId, NetConnectionHandler conn) {
			this.id = sessionId;
			this.conn = conn;

			// msg is one reusable buffer for the packets built in this class. Each use calls init
			// and sends before the next use. responseObject is kept separate and is lent to
			// request handlers.
			msg = new ServerMessage();
			responseObject = new ServerMessage();
		}

	/**
	 * Called once when the connection is being closed.
	 */
		public void onEnd() {
			// The connection is closed first. Only an authenticated session has logout work and
			// map entries to remove.
			conn.close();

			if (authenticated()) {
				onLogout();

				/* Remove from authsession list */
				SessionManager.getInstance().removeAuthedSession(this);
			}
		}

	/**
	 * Authenticates the session with an SSO ticket.
	 *
	 * @param ticket SSO ticket
	 */
		public void authenticate(String ticket) {
			User user = UserManager.getInstance().getUserByAuthTicket(ticket);

			if (user == null) { // non-existant SSO ticket
				SessionManager.getInstance().endSession(id, "invalid auth ticket");
				return;
			}

			// Bans are matched by user id or by the connection's IP. Only the first ban in the
			// list is sent to the client.
			List<ModerationBan> bans = ModerationCenter.getInstance().getActiveBansForUserOrIp(user.id, conn.getIpAddress());

			if (!bans.isEmpty()) { // the user is in-fact banned
				ModerationBan ban = bans.get(0);

				send(ModerationBan.createMsg(ban));
				SessionManager.getInstance().endSession(id, "user is banned / IP banned");
				return;
			}

			// When the event returns false, the session stays open but unauthenticated, because
			// the user field has not been set yet.
			if (!onAuthenticate.fire(this, user))
				return; // event returned false on user; abort auth.

			/* Users without a role or without the fuse_login right may not log in */
			if (user.role == null || !user.role.rights.contains("fuse_login")) {
				SessionManager.getInstance().endSession(id, String.format("user #%d is not allowed to login because of insufficient role privileges", user.id));
				return;
			}

			// The user is assigned before addAuthedSession because that call reads getUser(). From
			// here on authenticated() is true, so ending the session runs onLogout and removes the
			// map entries.
			this.user = user;
			SessionManager.getInstance().addAuthedSession(this);

			/* Build and send the user rights packet *here* -- it must be sent before building the friendslist */
			rebuildAndSendUserRights();

			/* Send authentication OK packet */
			msg.init(EServerMessage.InfoFeedEnable);
			msg.appendBool(true);
			msg.appendBool(false);
			send(msg);

			send(AuthenticationOKMessageComposer.compose());
			onLogin();
		}

	/**
	 * Initializes objects and sends data upon user login.
	 */
		private void onLogin() {
			/* Initialize messenger, send friendlist */
			this.messenger = new InstantMessenger(this);
			messenger.reload();

			/* Initialize badge inventory */
			this.badgeInventory = new BadgeInventory(user.id);
			badgeInventory.reload();

			/* Initialize item inventory and tag data */
			this.itemInventory = new ItemInventory(this);
			itemInventory.reload();

			/* Initialize pet inventory */
			this.petInventory = new PetInventory(this);
			petInventory.reload();
			user.tags = UserManager.getInstance().getTagsForUser(user.id);

			/* Initialize avatar effect inventory */
			this.effectInventory = new EffectInventory(this);
			effectInventory.reload();

			/* Initialize favorite rooms list */
			this.favoriteRooms = new FavoriteRoomList(this);
			favoriteRooms.reload();

			/* Reload user achievements */
			user.achievements = AchievementManager.getInstance().getAchievementsForUser(user.id);

			/* Update user's visibility in database */
			user.updateLastOnline(true);

			/* Send favorite rooms */
			send(FavoriteRoomsMessageComposer.compose(favoriteRooms.getFavorites()));

			/* Send avatar effect data */
			send(AvatarEffectsMessageComposer.compose(effectInventory.getEffects()));

			/* Send moderation presets if user is a moderator */
			if (user.rights.contains("fuse_mod")) {
				ModerationPresetManager presets = ModerationCenter.getInstance().getPresetManager();

				send(ModerationPresetsMessageComposer.compose(presets.getUserMessages(), presets.getRoomMessages()));

				/* Only open and picked tickets are sent */
				for (ModerationTicket ticket : ModerationCenter.getInstance().getAllTickets()) {
					if (ticket.status != ModerationTicket.STATUS_OPEN && ticket.status != ModerationTicket.STATUS_PICKED) continue;

					send(ModerationTicketMessageComposer.compose(ticket));
				}
			}

			/* Fire the event */
			onLogin.fire(this);
		}

	/**
	 * Cleans up various Session/User components on user logout.
	 */
		private void onLogout() {
			/* Fire the event */
			onLogout.fire(this);

			/* Remove room stuff if the user happens to be in a room */
			leaveRoomSilent();

			/* Remove room navigator event */
			if (roomEvent != null)
				RoomEventManager.getInstance().removeEvent(roomEvent);

			/* User disconnect */
			messenger.offline();

			/* Save inventories if required, null needed references */
			itemInventory.clear();

			// Assumes onLogin ran: messenger, itemInventory and badgeInventory are used without
			// null checks. Badges are written only when marked as needing a save.
			if (badgeInventory.requiresSave())
				badgeInventory.save();

			badgeInventory.clear();

			/* Update user's visibility in database */
			user.updateLastOnline(false);
			user.saveMisc();
		}

	/**
	 * Attempts to gain access to a room.
	 *
	 * @param roomId Room ID
	 * @param password (optional) Room password (if the room is locked)
	 */
		public void tryGetRoomAccess(int roomId, String password) {
			/* Temporarily remove the user from any room */
			leaveRoomSilent();

			/* Get the room instance -- attempt to load it if necessary */
			RoomInstance room = RoomManager.getInstance().getRoomInstance(roomId, true);

			if (room == null) // invalid room
				return;

			/* Send open connection packet */
			msg.init(EServerMessage.OpenConnection);
			send(msg);

			/* Attempt to pass the user to the room instance via a series of security checks.
					If the user passes the tests, the room model is sent and finally the client is forwarded to
					the room via goToRoom. Upon entrance failure, error packets are sent and the user kicked.
			*/
			boolean skipAccessChecks = getUser().id == room.getInfo().ownerId || getUser().rights.contains("fuse_can_enter_any_room") || this.authenticatedTeleporterId > 0;

			// Owners, holders of fuse_can_enter_any_room and sessions with a teleporter id above 0
			// skip the capacity, ban, password and doorbell checks.
			if (!skipAccessChecks) {
				// 0 means allowed, 1 means the room is full and 4 means the user is banned from
				// the room. A non-zero code is sent as-is in the 224 packet.
				int errorCode = 0;

				if (room.getInfo().usersNow >= room.getInfo().usersMax) {
					if (!getUser().rights.contains("fuse_enter_full_rooms"))
						errorCode = 1;
				} else if (room.userIsBanned(getUser().id))
					errorCode = 4;

				if (errorCode != 0) {
					/* Send failure packet */
					msg.init(EServerMessage.RoomEntryError);
					msg.appendInt(errorCode);
					send(msg);

					/* Kick user */
					kickFromRoom();
					return;
				} else if (room.getInfo().state == Room.STATE_PASSWORD) {
					// The password is compared with String.equals, so a null password argument
					// never matches a stored password.
					if (!room.getInfo().password.equals(password)) {
						sendGenericError(-100002);
						kickFromRoom();
						return;
					}
				} else if (room.getInfo().state == Room.STATE_DOORBELL) {
					if (room.ringDoorbell(this)) {
						// Stores the room id. leaveRoomSilent resets it to 0, which takes the user
						// off the doorbell list.
						this.waitingForDoorbell = room.getInfo().id;

						/* Send doorbell waiting ("Knock Knock") packet */
						msg.init(EServerMessage.Doorbell);
						msg.appendStr("");
						send(msg);
					} else {
						/* Doorbell could not be rung */
						msg.init(EServerMessage.FlatAccessDenied);
						send(msg);

						/* Close connection */
						kickFromRoom();
					}

					return; // we can't queue room data yet; continued when the doorbell is answered.
				}
			}

			/* Queue room data if necessary. */
			if (room.getInfo().isGuestRoom()) {
				/* Send guest room packet */
				msg.init(EServerMessage.FlatAccessible);
				send(msg);
			}

			/* Queue room model .DAT file */
			msg.init(EServerMessage.RoomStatsTracker);

			// The path is built up from several parts. For example, private room 42 gives
			// "/client/private/42/id", and a public room gives "/client/public/<modelName>/0".
			msg.append("/client/");

			if (room.getInfo().isPublicRoom()) {
				msg.append("public/");
				msg.append(room.getInfo().modelName);
				msg.appendStr("/0");
			} else {
				msg.append("private/");
				msg.append(Integer.toString(room.getInfo().id));
				msg.appendStr("/id");
			}

			send(msg);

			/* Go to room, delay the rest */
			goToRoom(roomId);
		}

	/**
	 * Preliminary room preparations; forwards the user to the room and binds the room instance to the session.
	 *
	 * @param roomId Room ID
	 */
		public void goToRoom(int roomId) {
			/* Attempt to get room instance of the room, don't load it */
			RoomInstance instance = RoomManager.getInstance().getRoomInstance(roomId, false);

			// Passes false so the room is not loaded here. If the room is no longer loaded,
			// nothing is sent and no room is bound.
			if (instance == null) // invalid room
				return;

			/* Bind the associated room instance to the user */
			this.roomInstance = instance;

			/* Send tell-client-go-to-room dynamic packet */
			msg.init(EServerMessage.RoomReady);
			msg.appendStr(instance.getModel().name);
			msg.appendInt(instance.getInfo().id);
			send(msg);
		}

	/**
	 * (Preliminary) Final room preparations. Attempts to add the user to the room ( RoomInstance ) reference
	 * {@code roomInstance} and the provided {@link Event Session.OnRoomEnter} callback is fired.
	 *
	 * @return true if the user was successfully added to the room
	 */
		public boolean enterRoom() {
			/* Register the connection to the user list */
			roomUser = roomInstance.addSession(this);

			/* If adding the user was successful, fire the Session.OnRoomEnter Event */
			if (roomUser != null) {
				// roomInstance must already be bound by goToRoom, because addSession above is
				// called on it without a null check.
				if (onRoomEnter.fire(this)) {
					/* Log entrance to room */
					RoomManager.getInstance().logRoomEntry(user.id, roomInstance.getInfo().id);

					/* Update avatar status */
					messenger.updateStatus(false);

					/* Success */
					return true;
				} else {
					/* Event callback handlers returned false, invalid. */
					kickFromRoom();
				}
			} else // false add session add result, room probably being unloaded when user was joining.
				kickFromRoom("Invalid room entry! Room probably was being unloaded while you were entering! Please try again.");

			// Every failure path above has already kicked the user before this point.
			return false;
		}

	/**
	 * Attempts to leave the room provided by {@code roomInstance} and the provided {@link Event Session.OnRoomExit} callback is fired.
	 *
	 * @return true if the user was able to leave the room
	 */
		private boolean leaveRoomSilent() {
			/* Remove doorbell instance id, making the user no longer visible for the doorbell answerer */
			this.waitingForDoorbell = 0;

			/* Validate room instance reference */
			if (roomInstance != null) {
				/* Fire the room exit event and check the return value */
				if (!onRoomExit.fire(this))
					return false;

				/* Cancel the user's possible trade as well, while the user is still in the room */
				if (isTrading())
					getTrade().end(this);

				/* To keep everything in the correct order (and avoid all possible NullPointerExceptions) */
				RoomManager.getInstance().logRoomExit(user.id, roomInstance.getInfo().id);

				/* Destroy the RoomUser object, etc */
				roomInstance.removeSession(this);

				// Cleared only after the exit log and removeSession, which both still read the
				// room reference.
				roomInstance = null;
				roomUser = null;

				/* Update avatar status */
				messenger.updateStatus(false);
			}

			// Also returned when the user was in no room. false only comes from an onRoomExit
			// listener vetoing, in which case the user stays in the room and the callers send no
			// OUT_OF_ROOM.
			return true;
		}

	/**
	 * Kicks the user from the current room (see {@link Session#leaveRoomSilent()}) and the OUT_OF_ROOM
	 * message is sent to the client.
	 */
		public void kickFromRoom() {
			kickFromRoom(null);
		}

	/**
	 * Kicks the user from the current room (see {@link Session#leaveRoomSilent()}) and the OUT_OF_ROOM
	 * message is sent to the client, as well as an optional alert message.
	 *
	 * @param text Extra alert text
	 */
		public void kickFromRoom(String text) {
			kickFromRoom(text, false);
		}

	/**
	 * Kicks the user from the current room (see {@link Session#leaveRoomSilent()}), the OUT_OF_ROOM
	 * message is sent to the client, and optionally an alert message.
	 *
	 * @param text Extra alert text
	 * @param isCaution When true, the {@code text} alert is an ADVANCED_ALERT packet ("notif_caution")
	 */
		public void kickFromRoom(String text, boolean isCaution) {
			/* Unregister from roomInstance if possible -- fail if event callback is faulty. */
			if (!leaveRoomSilent())
				return;

			/* Send OUT_OF_ROOM message */
			msg.init(EServerMessage.CloseConnection);
			send(msg);

			/* Send notification if any provided */
			if (text != null)
				sendNotif(text, isCaution);
		}

	/**
	 * (Implementation) NetConnectionHandler.CommunicationHandler callback method for incoming messages.
	 */
		@Override
		public void onNetNewMessage(ClientMessage msg) {
			// Type 315 returns before lastMsgTime is updated, so it never counts as activity for
			// the ping/pong check.
			if (msg.type == 315) // ignored message type, not logged
				return;

			/* Set the time for ping/pong tests */
			this.lastMsgTime = System.currentTimeMillis();

			/* Check for an EOF byte and end the session if found */
			if (msg.contains(ServerMessage.MSG_EOF)) {
				// A byte of value 1 anywhere in the message ends the session, before any handler
				// or pre-auth check runs.
				SessionManager.getInstance().endSession(id, "MSG_EOF detected in incoming message", true);
				return;
			}

			/* If the user is not yet authenticated, only the pre-auth messages are allowed. */
			if (!authenticated() && msg.type != 206 && msg.type != 415) {
				Logger.getInstance().warning(this, String.format("msg #%d (\"%s\") is an invalid pre-auth msg.", msg.type, msg.header()));
			} else { // try to find a handler
				RequestHandler handler = RequestRegistry.get().lookup(msg.type);
	
				if (handler != null) {
				Logger.getInstance().debug(this, "<-- (" + handler.getClass().getSimpleName().replace("Handler", "") + ") " + msg.toString());
	
					try {
						// The handler writes its reply into the shared responseObject. An
						// exception is only logged and does not end the session, and the object is
						// reset afterwards in both cases.
						handler.handle(this, msg, responseObject);
					} catch (Exception ex) {
						Logger.getInstance().error(this, String.format("Error handling msg #%d (\"%s\").", msg.type, msg.header()), ex);
					}
	
					/* Reset response object for other uses */
					responseObject.reset();
				} else {
				Logger.getInstance().debug(this, "<-- " + msg.toString());
				Logger.getInstance().debug(this, String.format("SessionMsgRegistry does not have an entry for msg #%d. (\"%s\")", msg.type, msg.header()));
				}
			}
		}

	/**
	 * (Implementation) NetConnectionHandler.CommunicationHandler callback method for closed connections.
	 */
		@Override
		public void onNetClose(String reason) {
			SessionManager.getInstance().endSession(id, reason);
		}

	/**
	 * Sends a message to the remote client using the communication {@code conn}.
	 *
	 * @param msg Server message
	 */
		public void send(ServerMessage msg) {
			Logger.getInstance().debug(this, "--> " + msg.toString());

			conn.send(msg);
		}

	/**
	 * Sends a GENERIC_ERROR message to the user.
	 *
	 * @param code Error code
	 */
		public void sendGenericError(int code) {
			/* Initialize message */
			msg.init(EServerMessage.GenericError);
			msg.appendInt(code);
			send(msg);
		}

	/**
	 * Sends an ALERT_MESSAGE notification to the user.
	 *
	 * @param text Alert text
	 */
		public void sendNotif(String text) {
			sendNotif(text, null, false);
		}

	/**
	 * Sends an ALERT_MESSAGE notification to the user.
	 *
	 * @param text Alert text
	 * @param isCaution When true, the ALERT_MESSAGE becomes an ADVANCED_ALERT packet
	 */
		public void sendNotif(String text, boolean isCaution) {
			sendNotif(text, null, isCaution);
		}

	/**
	 * Sends an ALERT_MESSAGE notification to the user.
	 *
	 * @param text Alert text
	 * @param url Optional reference url
	 * @param isCaution When true, the ALERT_MESSAGE becomes an ADVANCED_ALERT packet
	 */
		public void sendNotif(String text, String url, boolean isCaution) {
			/* Initialize message */
			msg.init(isCaution ? EServerMessage.Caution : EServerMessage.Notif);
			msg.appendStr(text);
			// url may be null; the shorter overloads always pass null.
			msg.appendStr(url);
			send(msg);
		}

	/**
	 * Sends a hotel alert message via the HOTEL_ALERT packet.
	 *
	 * @param text Alert text
	 */
		public void sendSystemNotif(String text) {
			msg.init(EServerMessageAlternate.MESSAGE_OF_THE_DAY);
			msg.appendBool(true);
			msg.appendStr(text);
			send(msg);
		}

	/**
	 * Sends a CHAT packet displaying a whisper notification from the avatar of the user.
	 *
	 * @param text Alert text
	 */
		public void sendWhisperNotif(String text) {
			// The whisper needs the room avatar id, which only exists while in a room.
			if (inRoom()) { // can't send whisper notifs if the user is outside the room
				msg.init(EServerMessage.Whisper);
				msg.appendInt(getRoomUser().avatarId);
				msg.appendStr(text);
				msg.appendBool(false);
				send(msg);
			}
		}

	/**
	 * Builds and sends the user's rights list.
	 */
		public void rebuildAndSendUserRights() {
			// Rights are rebuilt from scratch on each call: "default" plus the role's rights.
			// onRebuildRightsList listeners may then add more before the list is sent.
			if (user != null) {
				/* Rebuild the user rights array */
					user.rights = new ArrayList<>();
					user.rights.add("default");
					// Reset on every rebuild, so listeners always start from the same value.
					user.specialRightsLevel = 2;

					if (user.role != null)
						user.rights.addAll(user.role.rights);
			
					onRebuildRightsList.fire(this);

				/* Send the rights list */
				send(UserRightsMessageComposer.compose(user));
			}
		}

	/**
	 * Sends a CREDIT_BALANCE packet displaying how many credits the user has in his/her wallet.
	 */
		public void sendCreditBalance() {
			msg.init(EServerMessage.CreditBalance);
			// For example, 150 credits is sent as "150.0".
			msg.appendStr(user.credits + ".0");
			send(msg);
		}

	/**
	 * Sends the amount of pixels the user has currently via PIXEL_BALANCE.
	 */
		public void sendPixelBalance() {
			// Sends the current balance with 0 as the added amount.
			sendPixelsAddedNotif(0);
		}

	/**
	 * Sends the amount of pixels the user has currently via PIXEL_BALANCE, together with the amount of added pixels.
	 *
	 * @param added Pixels added
	 */
		public void sendPixelsAddedNotif(int added) {
			/* Initialize message */
			msg.init(EServerMessage.ActivityPointNotification);
			msg.appendInt(user.pixels);
			msg.appendInt(added);
			send(msg);
		}

	/**
	 * Sends the GIVE_ROOM_RIGHTS/GIVE_OWNERSHIP packet(s) depending on the user's privileges in the room.
	 */
		public void sendRoomPrivileges() {
			if (roomUser != null) {
				if (roomUser.hasRoomRights) {
					msg.init(EServerMessage.YouAreController);
					send(msg);
				}

				if (roomUser.hasRoomOwner) {
					msg.init(EServerMessage.YouAreOwner);
					send(msg);
				}
			}
		}

	/**
	 * Returns the (possessed) connection provided at construction time, used to communicate with the remote client.
	 *
	 * @return NetConnectionHandler
	 */
		public final NetConnectionHandler getConnection() {
			return conn;
		}

	/**
	 * Returns the timestamp of the last (irregular) message received from the user.
	 *
	 * @return long
	 */
		public final long getLastMsgTime() {
			return lastMsgTime;
		}

	/**
	 * Returns a value indicating whether or not the user is logged in.
	 *
	 * @return boolean
	 */
		public final boolean authenticated() {
			return (user != null);
		}

	/**
	 * Returns the User object provided upon successful client login.
	 *
	 * @return User
	 */
		public final User getUser() {
			return user;
		}

	/**
	 * Returns the ACCESS_LOG row ID.
	 *
	 * @return int
	 */
		public final int getAccessLogId() {
			return accessLogId;
		}

	/**
	 * Sets the ACCESS_LOG row ID, unless it has already been set before.
	 *
	 * @param accessLogId ACCESS_LOG row ID
	 */
		public void setAccessLogId(int accessLogId) {
			// 0 means unset, so only the first non-zero id is kept and later calls are ignored.
			if (this.accessLogId == 0)
				this.accessLogId = accessLogId;
		}

	/**
	 * Returns the InstantMessenger instance.
	 *
	 * @return InstantMessenger
	 */
		public InstantMessenger getMessenger() {
			return messenger;
		}

	/**
	 * Returns the BadgeInventory instance.
	 *
	 * @return BadgeInventory
	 */
		public BadgeInventory getBadgeInventory() {
			return badgeInventory;
		}

	/**
	 * Returns the ItemInventory instance.
	 *
	 * @return ItemInventory
	 */
		public final ItemInventory getItemInventory() {
			return itemInventory;
		}

	/**
	 * Returns the PetInventory instance.
	 *
	 * @return PetInventory
	 */
		public PetInventory getPetInventory() {
			return petInventory;
		}

	/**
	 * Returns the EffectInventory instance.
	 *
	 * @return EffectInventory
	 */
		public EffectInventory getEffectInventory() {
			return effectInventory;
		}

	/**
	 * Returns the FavoriteRoomList instance.
	 *
	 * @return FavoriteRoomList
	 */
		public FavoriteRoomList getFavoriteRooms() {
			return favoriteRooms;
		}

	/**
	 * Returns a value indicating whether or not the user is in a room.
	 *
	 * @return boolean
	 */
		public final boolean inRoom() {
			// Both references must be set. After goToRoom, and before enterRoom succeeds, only
			// roomInstance is set, so this is still false.
			return (roomInstance != null && roomUser != null);
		}

	/**
	 * Returns the room instance.
	 *
	 * @return RoomInstance
	 */
		public final RoomInstance getRoomInstance() {
			return roomInstance;
		}

	/**
	 * Returns the room user.
	 *
	 * @return RoomUser
	 */
		public final RoomUser getRoomUser() {
			return roomUser;
		}

	/**
	 * Returns the room navigator event.
	 *
	 * @return The room navigator event object.
	 */
		public final RoomEvent getRoomEvent() {
			return roomEvent;
		}

	/**
	 * Assigns room event of the room navigator to the user session.
	 *
	 * @param event Room event
	 */
		public final void setRoomEvent(RoomEvent event) {
			roomEvent = event;
		}

	/**
	 * Returns a value indicating whether or not the user is trading.
	 *
	 * @return boolean
	 */
		public boolean isTrading() {
			return has("trade");
		}

	/**
	 * Returns the Trade instance.
	 *
	 * @return Trade
	 */
		public Trade getTrade() {
			return get("trade");
		}

	@Override
	public String toString() {
		return "Session #" + id;
	}
}
