package mirolor.sessions;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.core.Logger;
import mirolor.game.access.AccessControl;
import mirolor.game.users.User;
import mirolor.net.NetConnectionHandler;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session manager object controls session objects.
 *
 * @see Session
 */
public final class SessionManager {

	/**
	 * The session counter.
	 */
		private long sessionCounter = 0L;

	/**
	 * Hashmap of sessions, whose key is their ID.
	 */
		private final ConcurrentHashMap<Long, Session> sessions = new ConcurrentHashMap<>();

	/**
	 * Hashmap of authenticated sessions, whose key is their user ID (see {@link SessionManager#sessions}).
	 */
		private final ConcurrentHashMap<Integer, Session> sessionsByUserId = new ConcurrentHashMap<>();

	/**
	 * List of authenticated sessions, whose key is their username (see {@link SessionManager#sessions}).
	 */
		private final ConcurrentHashMap<String, Session> sessionsByUsername = new ConcurrentHashMap<>();

	/**
	 * Ends all sessions and empties the SessionManager (concurrent)HashMaps, finalizing a shutdown process.
	 */
		public void shutdown() {
			if (this.sessions.isEmpty())
				return;

			Logger.getInstance().info("SessionMgr", "Ending all sessions...");

			// Each session is ended through endSession, so a connection that closes meanwhile
			// cannot end it a second time. Each authenticated session runs its logout cleanup.
			for (Session session : this.sessions.values())
				endSession(session.id, "server shutdown");

			this.sessions.clear();
			this.sessionsByUserId.clear();
			this.sessionsByUsername.clear();

			Logger.getInstance().info("SessionMgr", "All sessions ended.");
		}

	/**
	 * Starts a new session.
	 *
	 * @param conn A reference to a NetConnectionHandler object.
	 */
		public void startSession(NetConnectionHandler conn) {
			// Ids start at 1 and only grow, so a session id is never handed out twice while the
			// process runs.
			Session session = new Session(++this.sessionCounter, conn);
			conn.setHandler(session);

			this.sessions.put(session.id, session);

			Logger.getInstance().info("SessionMgr", String.format("Session #%d joined from %s.", session.id, session.getConnection().getIpAddress()));
		}

	/**
	 * Ends a session.
	 *
	 * @param sessionId This refers to a session's ID.
	 * @param reason The reason for which the session is ending (simple string).
	 */
		public void endSession(long sessionId, String reason) {
			endSession(sessionId, reason, false);
		}

	/**
	 * Ends a session.
	 *
	 * @param sessionId This refers to a session's ID.
	 * @param reason The reason for which the session is ending (simple string).
	 * @param blacklistIp Currently not used.
	 */
		public void endSession(long sessionId, String reason, boolean blacklistIp) {
			// The remove on the ConcurrentHashMap is atomic, so only one caller ever gets the
			// session back. Repeated or racing endSession calls for the same id run onEnd once;
			// the others find null and do nothing.
			Session session = this.sessions.remove(sessionId);

			if (session != null) {
				session.onEnd();

				/* Log the disconnection */
				Logger.getInstance().info("SessionMgr", String.format("Session #%d ended. (reason: %s)", sessionId, reason));
			}
		}

	/**
	 * Adds a session to the lists of authenticated sessions. see the description of {@link SessionManager#authedSessions}.
	 *
	 * @param session Session object reference
	 */
		public void addAuthedSession(Session session) {
			User user = session.getUser();

			/* Prevent concurrent user logins */
			Session concurrent = this.sessionsByUserId.get(user.id);

			// Ending the older session runs its removeAuthedSession, which deletes this user's
			// entries from both maps. The new entries are put only after that, so the cleanup of
			// the old session cannot remove them.
			if (concurrent != null)
				endSession(concurrent.id, "concurrent user login");

			/* Assign session to the session user table */
			this.sessionsByUserId.put(user.id, session);
			// Keys are lowercased here and in getSessionByUsername, so username lookups ignore
			// case.
			this.sessionsByUsername.put(user.username.toLowerCase(), session);

			/* Log the access */
			int accessLogId = AccessControl.getInstance().logUserLogin(user.id, session.getConnection().getIpAddress());
			session.setAccessLogId(accessLogId);

			/* Log the connection */
			Logger.getInstance().info("SessionMgr", String.format("User #%d (%s, role: %s) logged in on session #%d.", user.id, user.username, user.role.name, session.id));
		}

	/**
	 * Removes an authenticated session of the lists of authenticated sessions (see {@link SessionManager#authedSessions}).
	 *
	 * @param session Session object reference
	 */
		public void removeAuthedSession(Session session) {
			User user = session.getUser();

			// The username entry is removed only when the user-id entry was still present, which
			// keeps the two maps in step. The logout timestamp is logged either way.
			if (this.sessionsByUserId.remove(user.id) != null)
				this.sessionsByUsername.remove(user.username.toLowerCase());

			/* Log the timestamp for logout */
			AccessControl.getInstance().logUserLogout(session.getAccessLogId());

			/* Log the disconnection */
			Logger.getInstance().info("SessionMgr", String.format("User #%d (%s) logged out.", user.id, user.username));
		}

	/**
	 * To detect possible timeouts, the {@link SessionManager#runLatencyTest} method periodically checks the Boolean
	 * value "pong" of each session, which is expected to be set again once the client answers the ping.
	 */
		public void runLatencyTest() {
			List<Session> timeout = new ArrayList<>();
			// A single ping message object is sent to every session.
			ServerMessage ping = new ServerMessage(EServerMessage.Ping);

			for (Session session : getAllSessions()) {
				// Each client gets one full interval to answer. A pass marks pong false and sends
				// the ping; if pong is still false at the next pass, the session times out. A
				// session with no "pong" value yet is treated as new and is only pinged.
				if (session.has("pong")) {
					if (!(boolean) session.get("pong")) {
						timeout.add(session);
						continue;
					}

					session.set("pong", false);
				} else
					session.set("pong", false);

				session.send(ping);
			}

			// Timed-out sessions are ended only after every other session has been pinged.
			for (Session session : timeout)
				endSession(session.id, "ping/pong timeout");
		}

	/**
	 * Returns a session reference.
	 *
	 * @param sessionId Session ID
	 * @return Session (returns null if non-existant)
	 */
		public Session getSession(long sessionId) {
			return this.sessions.get(sessionId);
		}

	/**
	 * Returns an authenticated session reference.
	 *
	 * @param userId User ID
	 * @return Session (returns null if non-existant)
	 */
		public Session getSessionByUserId(int userId) {
			return this.sessionsByUserId.get(userId);
		}

	/**
	 * Returns an authenticated session reference.
	 *
	 * @param username User name
	 * @return Session (returns null if non-existant)
	 */
		public Session getSessionByUsername(String username) {
			return this.sessionsByUsername.get(username.toLowerCase());
		}

	/**
	 * Returns all live session(s).
	 *
	 * @return Collection
	 */
		public Collection<Session> getAllSessions() {
			// This is the live values view of the map, so later adds and removes show through it.
			return this.sessions.values();
		}

	/**
	 * Sends an ALERT_MESSAGE to all authenticated session(s).
	 *
	 * @param text Notification
	 */
		public void sendNotifToAll(String text) {
			sendNotifToAll(text, null);
		}

	/**
	 * Sends an ALERT_MESSAGE to all authenticated session(s).
	 *
	 * @param text Notification
	 * @param url Notification link
	 */
		public void sendNotifToAll(String text, String url) {
			// Only authenticated sessions are reached; sessions still before login get nothing.
			for (Session session : this.sessionsByUserId.values())
				session.sendNotif(text, url, false);
		}

	/**
	 * Returns the current amount of session(s).
	 *
	 * @return int
	 */
		public int sessions() {
			return this.sessions.size();
		}

	/**
	 * Returns the current amount of authenticated session(s).
	 *
	 * @return int
	 */
		public int authedSessions() {
			return this.sessionsByUserId.size();
		}

	/**
	 * Static instance of session manager.
	 */
		private final static SessionManager instance = new SessionManager();

	/**
	 * Returns an instance of this singleton.
	 *
	 * @return SessionManager
	 */
		public final static SessionManager getInstance() {
			return instance;
		}
}
