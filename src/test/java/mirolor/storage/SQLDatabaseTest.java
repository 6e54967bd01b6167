/*
 * Runs queries against the shared TestServer database, which holds user 1 named alice and at least
 * two users. One test checks that a second result can be opened and released while another is
 * mid-read, and that typed getters handle NULL. The other checks that failing SQL gives empty
 * results.
 */
package mirolor.storage;

import mirolor.TestServer;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SQLDatabaseTest {

	@Test
	public void resultsNestAndReadTypedColumns() throws Exception {
		SQLDatabase db = TestServer.get().getDb();
		// escape keeps the quote in the IP from ending the SQL literal, and the key returned is
		// the new row's generated id.
		int key = db.executeReturnKey("INSERT INTO user_accesslog(user_id,ip,login) VALUES (77,'" + SQLHelper.escape("1.2.3.'4") + "','2026-03-04 05:06:07')");
		assertTrue(key > 0);

		DatabaseResult outer = db.query("SELECT * FROM user_accesslog WHERE id=" + key);
		assertTrue(outer.row());
		DatabaseResult inner = db.query("SELECT username FROM users WHERE id=1");
		assertTrue(inner.row());
		assertEquals("alice", inner.getString("username"));
		inner.release();

		assertEquals(77, outer.getInt("user_id"));
		assertEquals("1.2.3.'4", outer.getString("ip"));
		assertEquals(SQLHelper.formatDate(outer.getTime("login")), "2026-03-04 05:06:07");
		// The NULL logout column reads as time 0 and as a null string.
		assertEquals(0, outer.getTime("logout"));
		assertNull(outer.getString("logout"));
		assertFalse(outer.row());

		// A result that has run out of rows can be reused for a new query before it is released.
		outer.query("SELECT COUNT(*) AS n FROM users");
		assertTrue(outer.row());
		assertTrue(outer.getInt("n") >= 2);
		outer.release();
	}

	@Test
	public void badQueriesGiveEmptyResults() throws Exception {
		SQLDatabase db = TestServer.get().getDb();
		int before = db.getConnMgr().count();
		DatabaseResult result = db.query("SELECT nothing FROM nowhere");
		assertFalse(result.row());
		result.release();
		assertEquals(-1, db.executeReturnKey("INSERT INTO nowhere VALUES (1)"));
		assertEquals(0, db.queryInt("SELECT id FROM users WHERE id=-5"));
		// The same count before and after shows the failed calls left the connection manager as
		// they found it.
		assertEquals(before, db.getConnMgr().count());
	}
}
