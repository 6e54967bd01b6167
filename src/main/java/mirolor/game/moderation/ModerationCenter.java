/*
 * Keeps open and picked help tickets in memory, keyed by database id, and carries out moderator
 * actions: user and room alerts, kicks, user and IP bans, plus lookups of active bans and a user's
 * history counts. loadPendingTickets fills the ticket cache from the database, and submitTicket
 * inserts a row first to get its generated id, caches the ticket and then broadcasts it to
 * sessions holding the fuse_mod right. Each action looks up its target through the session, room
 * or user managers, and the kick and ban actions compare role levels before acting. Refusals
 * surface as ModerationActionError with a short reason, and alerts and kicks are recorded through
 * AccessControl while bans become rows in moderation_bans.
 */
package mirolor.game.moderation;

import mirolor.ServerInstance;
import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.moderation.ModerationTicketMessageComposer;
import mirolor.core.Logger;
import mirolor.game.access.AccessControl;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.users.User;
import mirolor.game.users.UserManager;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class ModerationCenter
{
	/**
	 * Tickets by database id, filled by loadPendingTickets and added to by submitTicket.
	 */
	private ConcurrentHashMap<Integer, ModerationTicket> tickets;
	private ModerationPresetManager presetManager;
	
	public ModerationCenter()
	{
		this.tickets = new ConcurrentHashMap<Integer, ModerationTicket>();
		this.presetManager = new ModerationPresetManager();
	}
	
	public void loadPendingTickets()
	{
		// Clearing first makes a reload replace the cache instead of mixing stale tickets with
		// fresh rows.
		tickets.clear();
		
		// Status 0 and 1 are STATUS_OPEN and STATUS_PICKED, so resolved, abusive, invalid and
		// deleted tickets are not loaded.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM moderation_tickets WHERE status=0 OR status=1");
		while (result.row())
		{
			ModerationTicket ticket = new ModerationTicket();
			ticket.id = result.getInt("id");
			ticket.priority = result.getInt("priority");
			ticket.type = result.getInt("type");
			ticket.status = result.getInt("status");
			ticket.userId = result.getInt("user_id");
			ticket.userUsername = UserManager.getInstance().getUsername(ticket.userId);
			ticket.reportedUserId = result.getInt("reported_id");
			// An id of 0 means no reported user, or below no picker, and the matching username
			// then stays null instead of being looked up.
			if (ticket.reportedUserId > 0)
				ticket.reportedUsername = UserManager.getInstance().getUsername(ticket.reportedUserId);
			ticket.pickerId = result.getInt("picker_id");
			if (ticket.pickerId > 0)
				ticket.pickerUsername = UserManager.getInstance().getUsername(ticket.pickerId);
			ticket.roomId = result.getInt("room_id");
			ticket.roomName = result.getString("room_name");
			ticket.message = result.getString("message");
			ticket.timestamp = result.getTime("timestamp");
			tickets.put(ticket.id, ticket);
		}
		result.release();
		
		Logger.getInstance().info("ModerationCenter", String.format("Loaded %d pending CFHs from database.", tickets.size()));
	}
	
	public ModerationTicket getTicket(int ticketId)
	{
		return tickets.get(ticketId);
	}
	
	public ModerationTicket getUnpickedTicketForUser(int userId)
	{
		// Linear scan of the whole cache; picked tickets are skipped, and if one reporter has
		// several open tickets the map's iteration order decides which is returned. Null if none.
		for (ModerationTicket ticket : tickets.values())
			if (ticket.userId == userId && ticket.status == ModerationTicket.STATUS_OPEN)
				return ticket;
		return null;
	}
	
	public Collection<ModerationTicket> getAllTickets()
	{
		// A live view of the map, so it reflects later additions rather than being a snapshot.
		return tickets.values();
	}
	
	/**
	 * Requires a session with a user that is inside a room, because the room id and name come from
	 * its room instance. A reportedUserId of 0 or less leaves the reported fields at their
	 * defaults, so 0 is stored as reported_id.
	 */
	public void submitTicket(Session session, int type, int reportedUserId, String message)
	{
		ModerationTicket ticket = new ModerationTicket();
		// New tickets always start at priority 1 and status open.
		ticket.priority = 1;
		ticket.type = type;
		ticket.status = ModerationTicket.STATUS_OPEN;
		ticket.userId = session.getUser().id;
		ticket.userUsername = session.getUser().username;
		if (reportedUserId > 0)
		{
			ticket.reportedUserId = reportedUserId;
			ticket.reportedUsername = UserManager.getInstance().getUsername(reportedUserId);
		}
		ticket.message = message;
		ticket.roomId = session.getRoomInstance().getInfo().id;
		ticket.roomName = session.getRoomInstance().getInfo().name;
		ticket.timestamp = System.currentTimeMillis();
		
		// The row is inserted before caching because the map key is the generated id; picker_id is
		// not part of this insert.
		ticket.id = ServerInstance.get().getDb().executeReturnKey(
				new StringBuilder()
					.append("INSERT INTO moderation_tickets(priority,type,status,user_id,reported_id,room_id,room_name,message,timestamp) VALUES (")
					.append(ticket.priority).append(",")
					.append(ticket.type).append(",")
					.append(ticket.status).append(",")
					.append(ticket.userId).append(",")
					.append(ticket.reportedUserId).append(",")
					.append(ticket.roomId).append(",")
					.append("'").append(SQLHelper.escape(ticket.roomName)).append("',")
					.append("'").append(SQLHelper.escape(ticket.message)).append("',")
					.append("'").append(SQLHelper.formatDate(ticket.timestamp)).append("'")
					.append(")")
					.toString());
		
		this.tickets.put(ticket.id, ticket);
		
		// Broadcast runs after the id is assigned, so each composed ticket carries its real id.
		broadcastTicket(ticket);
	}
	
	public void broadcastTicket(ModerationTicket ticket)
	{
		// The authenticated check comes first, so rights are read only for logged-in sessions.
		for (Session session : SessionManager.getInstance().getAllSessions())
			if (session.authenticated() && session.getUser().rights.contains("fuse_mod"))
				session.send(ModerationTicketMessageComposer.compose(ticket));
	}
	
	/**
	 * Runs four COUNT queries; the history's userId field is left at 0. Cautions count explicit
	 * cautions plus kicks logged with a non-empty message, and abusive CFHs are tickets with
	 * status 3.
	 */
	public UserModerationHistory getUserModerationHistory(int userId)
	{
		UserModerationHistory history = new UserModerationHistory();
		history.bans = ServerInstance.get().getDb().queryInt(new StringBuilder().append("SELECT COUNT(id) FROM moderation_bans WHERE user_id=").append(userId).toString());
		history.cautions = ServerInstance.get().getDb().queryInt(new StringBuilder().append("SELECT COUNT(id) FROM system_actionlog WHERE target_id=").append(userId).append(" AND (action='caution' OR (action='kick' AND message != ''))").toString());
		history.cfhs = ServerInstance.get().getDb().queryInt(new StringBuilder().append("SELECT COUNT(id) FROM moderation_tickets WHERE user_id=").append(userId).toString());
		history.abusiveCfhs = ServerInstance.get().getDb().queryInt(new StringBuilder().append("SELECT COUNT(id) FROM moderation_tickets WHERE user_id=").append(userId).append(" AND status=").append(ModerationTicket.STATUS_ABUSIVE).toString());
		return history;
	}
	
	public void issueUserAlert(int issuerId, String username, String message, boolean isCaution) throws ModerationActionError
	{
		// An offline user gives a null session, which the shared overload reports as "user not
		// online".
		Session sess = SessionManager.getInstance().getSessionByUsername(username);
		issueUserAlert(issuerId, sess, message, isCaution);
	}
	
	public void issueUserAlert(int issuerId, int userId, String message, boolean isCaution) throws ModerationActionError
	{
		Session sess = SessionManager.getInstance().getSessionByUserId(userId);
		issueUserAlert(issuerId, sess, message, isCaution);
	}
	
	/**
	 * No role levels are compared here. The message must be non-null, and isCaution picks both the
	 * notification style and the logged action name, "caution" or "alert".
	 */
	private void issueUserAlert(int issuerId, Session session, String message, boolean isCaution) throws ModerationActionError
	{
		if (session == null)
			throw new ModerationActionError("user not online");
		
		if (message.isEmpty())
			throw new ModerationActionError("message cannot be blank");
		
		// The alert is delivered before logging, so a failed send leaves no log entry.
		session.sendNotif(message, isCaution);
		
		AccessControl.getInstance().logUserAction(issuerId, session.getUser().id, isCaution ? "caution" : "alert", message);
	}
	
	public void issueUserKick(int issuerId, String username, String message) throws ModerationActionError
	{
		Session sess = SessionManager.getInstance().getSessionByUsername(username);
		issueUserKick(issuerId, sess, message);
	}
	
	public void issueUserKick(int issuerId, int userId, String message) throws ModerationActionError
	{
		Session sess = SessionManager.getInstance().getSessionByUserId(userId);
		issueUserKick(issuerId, sess, message);
	}
	
	/**
	 * The issuer must strictly outrank the target: with the issuer at level 5, a target at 5 is
	 * refused and a target at 4 is kicked.
	 */
	private void issueUserKick(int issuerId, Session session, String message) throws ModerationActionError
	{
		User issuer = UserManager.getInstance().getUserById(issuerId);
		
		// Target checks run before the issuer lookup result is used, so an offline target reports
		// "not online" even if the issuer id is unknown.
		if (session == null || !session.inRoom())
			throw new ModerationActionError("user not online / not in room");
		
		if (issuer == null || issuer.role.level <= session.getUser().role.level)
			throw new ModerationActionError("insufficient permissions");
		
		// An empty message becomes null, so the kick carries no text and is logged with null,
		// which the history's caution count does not include.
		if (message != null && message.isEmpty())
			message = null;
		
		session.kickFromRoom(message, true);
		
		AccessControl.getInstance().logUserAction(issuerId, session.getUser().id, "kick", message);
	}
	
	public void issueRoomAlert(int issuerId, int roomId, String message, boolean isCaution) throws ModerationActionError
	{
		// The false argument is passed as is, and a null result is treated as the room not being
		// loaded.
		RoomInstance room = RoomManager.getInstance().getRoomInstance(roomId, false);
		if (room == null)
			throw new ModerationActionError("room not loaded");
		
		if (message.isEmpty())
			throw new ModerationActionError("message cannot be blank");
		
		ServerMessage msg = new ServerMessage(isCaution ? EServerMessage.Caution : EServerMessage.Notif);
		msg.appendStr(message);
		room.broadcast(msg);
		
		// The room id goes in the log's target slot, so room alert and room kick entries hold a
		// room id where user actions hold a user id.
		AccessControl.getInstance().logUserAction(issuerId, roomId, "roomalert", message);
	}
	
	public void issueRoomKick(int issuerId, int roomId, String message) throws ModerationActionError
	{
		User issuer = UserManager.getInstance().getUserById(issuerId);
		RoomInstance room = RoomManager.getInstance().getRoomInstance(roomId, false);
		
		// A missing issuer and an unloaded room both end in the same error.
		if (issuer == null || room == null)
			throw new ModerationActionError("room not loaded");
		
		if (message != null && message.isEmpty())
			message = null;
		
		// Targets are collected first and kicked in a second pass, which keeps the kicks apart
		// from the iteration over getAllUsers.
		List<RoomUser> toKick = new ArrayList<RoomUser>();
		
		for (RoomUser user : room.getAllUsers())
		{
			// Strictly lower only: users at the issuer's level, the issuer included, and higher
			// stay in the room.
			if (user.getInfo().role.level < issuer.role.level)
				toKick.add(user);
		}
		
		for (RoomUser user : toKick)
		{
			user.getSession().kickFromRoom(message, true);
		}
		
		AccessControl.getInstance().logUserAction(issuerId, roomId, "roomkick", message);
	}

	/**
	 * Checks run in order: both users exist, the target ranks strictly below the issuer, the
	 * message is non-empty and hours is at least 1. The ban row is stored whether or not the
	 * target is online.
	 */
	public void issueUserBan(int issuerId, int userId, String message, int hours) throws ModerationActionError
	{
		User issuer = UserManager.getInstance().getUserById(issuerId);
		User target = UserManager.getInstance().getUserById(userId);
		
		if (issuer == null || target == null)
			throw new ModerationActionError("user does not exist");
		
		if (target.role.level >= issuer.role.level)
			throw new ModerationActionError("insufficient permissions");
		
		if (message.isEmpty())
			throw new ModerationActionError("message cannot be blank");
		
		if (hours <= 0)
			throw new ModerationActionError("ban duration must be larger than 0 hours");
		
		// issuedAt is read before the hours are added, so both times come from one instant; with
		// hours 24, expiresAt is issuedAt plus 86,400,000 ms.
		Calendar cal = Calendar.getInstance();
		
		ModerationBan ban = new ModerationBan();
		ban.userId = userId;
		ban.message = message;
		ban.issuedBy = issuerId;
		ban.issuedAt = cal.getTimeInMillis();
		
		cal.add(Calendar.HOUR, hours);
		
		ban.expiresAt = cal.getTimeInMillis();
		
		// The ip column is omitted, leaving the stored row a user-only ban.
		ban.id = ServerInstance.get().getDb().executeReturnKey(
				new StringBuilder()
					.append("INSERT INTO moderation_bans(user_id,message,expires_at,issued_at,issued_by) VALUES (")
					.append(ban.userId).append(",")
					.append("'").append(SQLHelper.escape(ban.message)).append("',")
					.append("'").append(SQLHelper.formatDate(ban.expiresAt)).append("',")
					.append("'").append(SQLHelper.formatDate(ban.issuedAt)).append("',")
					.append(ban.issuedBy)
					.append(")")
					.toString());
		
		Session session = SessionManager.getInstance().getSessionByUserId(ban.userId);
		if (session != null)
		{
			// The ban message is sent before the session is ended, so the client receives the
			// reason first.
			session.send(ModerationBan.createMsg(ban));
			SessionManager.getInstance().endSession(session.id, "user has been banned");
		}
	}
	
	/**
	 * Every ban row for the user is fetched and expiry is filtered here through hasExpired, so
	 * expired rows never reach the caller.
	 */
	public List<ModerationBan> getActiveBansForUserId(int userId)
	{
		List<ModerationBan> bans = new ArrayList<ModerationBan>(0);
		
		DatabaseResult result = ServerInstance.get().getDb().query(new StringBuilder().append("SELECT * FROM moderation_bans WHERE user_id=").append(userId).toString());
		while (result.row())
		{
			ModerationBan ban = ModerationBan.parse(result);
			if (!ban.hasExpired())
				bans.add(ban);
		}
		result.release();
		
		return bans;
	}
	
	/**
	 * Checks only that the issuer exists, that the message is non-empty and that hours is at least
	 * 1; the address is stored as given.
	 */
	public void issueIpBan(int issuerId, String ip, String message, int hours) throws ModerationActionError
	{
		User issuer = UserManager.getInstance().getUserById(issuerId);
		
		if (issuer == null)
			throw new ModerationActionError("user does not exist");
		
		if (message.isEmpty())
			throw new ModerationActionError("message cannot be blank");
		
		if (hours <= 0)
			throw new ModerationActionError("ban duration must be larger than 0 hours");
		
		Calendar cal = Calendar.getInstance();
		
		ModerationBan ban = new ModerationBan();
		ban.ip = ip;
		ban.message = message;
		ban.issuedBy = issuerId;
		ban.issuedAt = cal.getTimeInMillis();
		
		cal.add(Calendar.HOUR, hours);
		
		ban.expiresAt = cal.getTimeInMillis();
		
		ban.id = ServerInstance.get().getDb().executeReturnKey(
				new StringBuilder()
					.append("INSERT INTO moderation_bans(ip,message,expires_at,issued_at,issued_by) VALUES (")
					.append("'").append(SQLHelper.escape(ban.ip)).append("',")
					.append("'").append(SQLHelper.escape(ban.message)).append("',")
					.append("'").append(SQLHelper.formatDate(ban.expiresAt)).append("',")
					.append("'").append(SQLHelper.formatDate(ban.issuedAt)).append("',")
					.append(ban.issuedBy)
					.append(")")
					.toString());
		
		// Sessions match by exact string equality with the stored address, and each match gets the
		// ban message and is then ended.
		for (Session session : SessionManager.getInstance().getAllSessions())
		{
			if (session.getConnection().getIpAddress().equals(ban.ip))
			{
				session.send(ModerationBan.createMsg(ban));
				SessionManager.getInstance().endSession(session.id, "IP address has been banned");
			}
		}
	}
	
	public List<ModerationBan> getActiveBansForIp(String ip)
	{
		List<ModerationBan> bans = new ArrayList<ModerationBan>(0);
		
		// Same filtering as the user lookup, with the address escaped into the query.
		DatabaseResult result = ServerInstance.get().getDb().query(new StringBuilder().append("SELECT * FROM moderation_bans WHERE ip='").append(SQLHelper.escape(ip)).append("'").toString());
		while (result.row())
		{
			ModerationBan ban = ModerationBan.parse(result);
			if (!ban.hasExpired())
				bans.add(ban);
		}
		result.release();
		
		return bans;
	}
	
	public List<ModerationBan> getActiveBansForUserOrIp(int userId, String ip)
	{
		List<ModerationBan> bans = new ArrayList<ModerationBan>(0);
		
		// A row matching both the user id and the address is one row, so it appears only once in
		// the result.
		DatabaseResult result = ServerInstance.get().getDb().query(new StringBuilder().append("SELECT * FROM moderation_bans WHERE user_id=").append(userId).append(" OR ip='").append(SQLHelper.escape(ip)).append("'").toString());
		while (result.row())
		{
			ModerationBan ban = ModerationBan.parse(result);
			if (!ban.hasExpired())
				bans.add(ban);
		}
		result.release();
		
		return bans;
	}
	
	public ModerationPresetManager getPresetManager()
	{
		return this.presetManager;
	}
	
	/**
	 * Created when the class loads; its constructor only builds empty containers, and data arrives
	 * when loadPendingTickets and the preset manager's reload are called.
	 */
	private final static ModerationCenter instance = new ModerationCenter();
	public final static ModerationCenter getInstance()
	{
		return instance;
	}
}
