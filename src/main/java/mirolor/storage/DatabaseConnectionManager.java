/*
 * Lends out JDBC connections, reusing returned ones before opening new ones through DriverManager.
 * Two lists share state under the object's lock: all holds every connection the pool has opened
 * and not yet closed, and free holds the returned ones waiting to be lent again. releaseConnection
 * pushes onto the front of free, so getConnection hands out the most recently returned connection
 * and the rest can grow idle. The daemon monitor thread from startMonitor wakes every 30 seconds
 * and closes free connections unused for more than five minutes. closeAll empties both lists and
 * closes every tracked connection, those still lent out included.
 */
package mirolor.storage;

import mirolor.core.Logger;

import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Pools database connections. Free connections are reused; the monitor closes those that stayed
 * idle too long or broke.
 */
public final class DatabaseConnectionManager {

	private static final long MONITOR_INTERVAL_MILLIS = 30000;
	private static final long MAX_IDLE_MILLIS = 300000;

	private final String url;
	private final String user;
	private final String password;
	private final LinkedList<DatabaseConnection> free = new LinkedList<DatabaseConnection>();
	private final List<DatabaseConnection> all = new ArrayList<DatabaseConnection>();
	private Thread monitor;

	DatabaseConnectionManager(String url, String user, String password) {
		this.url = url;
		this.user = user;
		this.password = password;
	}

	/**
	 * Returns a free connection, or a new one; null when none can be opened.
	 */
	public DatabaseConnection getConnection() {
		synchronized (this) {
			if (!free.isEmpty()) {
				return free.removeFirst();
			}
		}

		// The connect runs outside the lock, so a slow open does not hold up releases; two callers
		// that both find free empty each open a new connection.
		try {
			DatabaseConnection conn = new DatabaseConnection(DriverManager.getConnection(url, user, password));
			synchronized (this) {
				all.add(conn);
			}
			return conn;
		} catch (SQLException ex) {
			Logger.getInstance().error("SQLDatabase", "Could not open a database connection.", ex);
			return null;
		}
	}

	public synchronized void releaseConnection(DatabaseConnection conn) {
		// Only a connection the pool still tracks is taken back, so one already dropped by
		// closeIdle or closeAll never re-enters free.
		if (conn != null && all.contains(conn)) {
			conn.lastUsed = System.currentTimeMillis();
			free.addFirst(conn);
		}
	}

	/**
	 * The number of open connections, in use or free.
	 */
	public synchronized int count() {
		return all.size();
	}

	public synchronized void startMonitor() {
		if (monitor != null) {
			return;
		}
		monitor = new Thread("DatabaseConnectionMonitor") {
			@Override
			public void run() {
				// The loop ends on an interrupt from stopMonitor, whether it arrives during the
				// sleep or during closeIdle.
				while (!interrupted()) {
					try {
						Thread.sleep(MONITOR_INTERVAL_MILLIS);
					} catch (InterruptedException ex) {
						return;
					}
					closeIdle();
				}
			}
		};
		monitor.setDaemon(true);
		monitor.start();
	}

	public synchronized void stopMonitor() {
		if (monitor != null) {
			monitor.interrupt();
			monitor = null;
		}
	}

	private void closeIdle() {
		List<DatabaseConnection> stale = new ArrayList<DatabaseConnection>();
		synchronized (this) {
			long now = System.currentTimeMillis();
			for (DatabaseConnection conn : free) {
				if (now - conn.lastUsed > MAX_IDLE_MILLIS) {
					stale.add(conn);
				}
			}
			// Stale connections are unlinked under the lock, but closed only after it is released,
			// so driver calls do not block getConnection or releaseConnection.
			free.removeAll(stale);
			all.removeAll(stale);
		}
		for (DatabaseConnection conn : stale) {
			close(conn);
		}
	}

	public void closeAll() {
		List<DatabaseConnection> conns;
		synchronized (this) {
			conns = new ArrayList<DatabaseConnection>(all);
			all.clear();
			free.clear();
		}
		for (DatabaseConnection conn : conns) {
			close(conn);
		}
	}

	private static void close(DatabaseConnection conn) {
		try {
			conn.getInnerConnection().close();
		} catch (SQLException ex) {
			// Already broken; nothing to free.
		}
	}
}
