package mirolor.storage;

import mirolor.core.Logger;
import mirolor.core.PropertiesBox;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

/**
 * The MariaDB/MySQL database. Connection settings come from the properties db.host, db.port,
 * db.name, db.user and db.password, and default to the local server.
 */
public final class SQLDatabase {

	private final DatabaseConnectionManager connMgr;
	private final DatabaseQueryQueue queryQueue;

	public SQLDatabase(PropertiesBox props) {
		String url = String.format("jdbc:mariadb://%s:%d/%s",
				props.get("db.host", "127.0.0.1"),
				props.getInt("db.port", 3306),
				props.get("db.name", "mirolor"));
		this.connMgr = new DatabaseConnectionManager(url, props.get("db.user", "root"), props.get("db.password", ""));
		this.queryQueue = new DatabaseQueryQueue();
	}

	/**
	 * True when a connection can be opened and answers a query.
	 */
	public boolean test() {
		return queryInt("SELECT 1") == 1;
	}

	/**
	 * Never null; empty when the query failed. The caller releases it.
	 */
	public DatabaseResult query(String sql) {
		DatabaseResult result = new DatabaseResult(connMgr);
		result.query(sql);
		return result;
	}

	public void execute(String sql) {
		run(sql, false);
	}

	/**
	 * Returns the generated key of the inserted row, or -1 on failure.
	 */
	public int executeReturnKey(String sql) {
		return run(sql, true);
	}

	/**
	 * The first column of the first row, or 0 when there is none.
	 */
	public int queryInt(String sql) {
		DatabaseConnection conn = connMgr.getConnection();
		if (conn == null) {
			return 0;
		}
		try (Statement statement = conn.getInnerConnection().createStatement();
				ResultSet rows = statement.executeQuery(sql)) {
			return rows.next() ? rows.getInt(1) : 0;
		} catch (SQLException ex) {
			Logger.getInstance().error("SQLDatabase", String.format("Error in query '%s'.", sql), ex);
			return 0;
		} finally {
			connMgr.releaseConnection(conn);
		}
	}

	private int run(String sql, boolean returnKey) {
		DatabaseConnection conn = connMgr.getConnection();
		if (conn == null) {
			return -1;
		}
		try (Statement statement = conn.getInnerConnection().createStatement()) {
			statement.executeUpdate(sql, returnKey ? Statement.RETURN_GENERATED_KEYS : Statement.NO_GENERATED_KEYS);
			if (!returnKey) {
				return 0;
			}
			try (ResultSet keys = statement.getGeneratedKeys()) {
				return keys.next() ? keys.getInt(1) : -1;
			}
		} catch (SQLException ex) {
			Logger.getInstance().error("SQLDatabase", String.format("Error in query '%s'.", sql), ex);
			return -1;
		} finally {
			connMgr.releaseConnection(conn);
		}
	}

	public DatabaseConnectionManager getConnMgr() {
		return connMgr;
	}

	public DatabaseQueryQueue getQueryQueue() {
		return queryQueue;
	}
}
