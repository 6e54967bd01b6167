/*
 * Wraps one JDBC connection together with the time it was last handed back, which the pool's idle
 * check reads.
 */
package mirolor.storage;

import java.sql.Connection;

/**
 * One pooled JDBC connection.
 */
public final class DatabaseConnection {

	private final Connection conn;
	long lastUsed;

	DatabaseConnection(Connection conn) {
		this.conn = conn;
		this.lastUsed = System.currentTimeMillis();
	}

	public Connection getInnerConnection() {
		return conn;
	}
}
