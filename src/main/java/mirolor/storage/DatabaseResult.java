package mirolor.storage;

import mirolor.core.Logger;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.Date;

/**
 * The rows of a query, read with row() and the getters by column name. query() runs a new query on
 * the same object; release() gives its connection back. After an SQL error the result is empty.
 */
public final class DatabaseResult {

	private final DatabaseConnectionManager connMgr;
	private DatabaseConnection conn;
	private Statement statement;
	private ResultSet rows;

	DatabaseResult(DatabaseConnectionManager connMgr) {
		this.connMgr = connMgr;
	}

	public void query(String sql) {
		closeRows();
		if (conn == null) {
			conn = connMgr.getConnection();
			if (conn == null) {
				return;
			}
		}

		try {
			statement = conn.getInnerConnection().createStatement();
			rows = statement.executeQuery(sql);
		} catch (SQLException ex) {
			Logger.getInstance().error("SQLDatabase", String.format("Error in query '%s'.", sql), ex);
			closeRows();
		}
	}

	public boolean row() {
		try {
			return rows != null && rows.next();
		} catch (SQLException ex) {
			Logger.getInstance().error("SQLDatabase", "Error reading a row.", ex);
			return false;
		}
	}

	public void release() {
		closeRows();
		connMgr.releaseConnection(conn);
		conn = null;
	}

	private void closeRows() {
		try {
			if (statement != null) {
				statement.close();
			}
		} catch (SQLException ex) {
			// The rows are dropped either way.
		}
		statement = null;
		rows = null;
	}

	/** Reads one column of the current row. */
	private interface ColumnReader<T> {
		T read(String column) throws SQLException;
	}

	/**
	 * Reads a column of the current row; an error is logged and gives the fallback.
	 */
	private <T> T read(String column, ColumnReader<T> reader, T fallback) {
		try {
			return reader.read(column);
		} catch (SQLException ex) {
			Logger.getInstance().error("SQLDatabase", String.format("Error reading column '%s'.", column), ex);
			return fallback;
		}
	}

	public String getString(String column) {
		return read(column, c -> rows.getString(c), null);
	}

	public int getInt(String column) {
		return read(column, c -> rows.getInt(c), 0);
	}

	public boolean getBoolean(String column) {
		return read(column, c -> rows.getBoolean(c), false);
	}

	public byte getByte(String column) {
		return read(column, c -> rows.getByte(c), (byte) 0);
	}

	public float getFloat(String column) {
		return read(column, c -> rows.getFloat(c), 0f);
	}

	/**
	 * A DATETIME as epoch milliseconds; 0 for NULL.
	 */
	public long getTime(String column) {
		Date date = getTimestamp(column);
		return date != null ? date.getTime() : 0;
	}

	public Date getTimestamp(String column) {
		Timestamp time = read(column, c -> rows.getTimestamp(c), null);
		return time != null ? new Date(time.getTime()) : null;
	}
}
