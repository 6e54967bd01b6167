/*
 * Checks the shared test server end to end over real sockets. It checks that the server listens on
 * both ports, answers a policy request and closes the socket, logs a user in by auth ticket,
 * refuses unknown, banned and role-3 tickets, and ends a session when the socket closes or pings
 * go unanswered. Every test goes through TestServer.get(), so all of them use one server and one
 * database, and rows a test inserts remain for later tests. Outcomes are checked by reading reply
 * ids from a StandInClient or by polling SQL with waitFor.
 */
package mirolor;

import client.StandInClient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.BindException;
import java.net.DatagramSocket;
import java.net.Socket;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J1 start, J3 policy file, J6 handshake and login, J7 logout and dead connections. */
public class ServerJobsTest {

	/**
	 * Every receive and waitFor here gives up after this many milliseconds; the silent-connection
	 * case waits three times as long.
	 */
	private static final long WAIT = TestServer.WAIT;

	@Test
	public void startedServerListensOnBothPorts() throws Exception {
		ServerInstance server = TestServer.get();
		assertTrue(server.alive());
		// Opening and closing a socket at once proves the game port accepts TCP, because a refused
		// connection throws and fails the test.
		new Socket("127.0.0.1", TestServer.GAME_PORT).close();
		// This bind must throw BindException, which shows the port is already taken; if the bind
		// succeeds, the test reaches fail().
		try (DatagramSocket udp = new DatagramSocket(TestServer.REMOTE_PORT)) {
			fail("the remote port should be taken");
		} catch (BindException expected) {
		}
		assertTrue(server.getGameMgr().getRoomMgr().getAllRoomModels().size() >= 2);
	}

	@Test
	public void policyRequestGetsThePolicyAndIsClosed() throws Exception {
		TestServer.get();
		try (Socket socket = new Socket("127.0.0.1", TestServer.GAME_PORT)) {
			// The request ends with a NUL byte. The loop below reads until end of stream (-1), so
			// it only finishes once the server closes the socket after replying.
			socket.getOutputStream().write("<policy-file-request/>\0".getBytes());
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			for (int b; (b = in.read()) != -1;) reply.write(b);
			String xml = reply.toString();
			assertTrue(xml, xml.contains("<allow-access-from domain=\"*\" to-ports=\"" + TestServer.GAME_PORT + "\""));
			// The reply must grant any domain access to exactly the game port, and it must end
			// with a NUL like the request.
			assertTrue(xml.endsWith("</cross-domain-policy>\0"));
		}
	}

	@Test
	public void goodTicketLogsInAndServesUserAndBalance() throws Exception {
		// The ticket is written straight into the database; the last assertion counts zero rows
		// still holding it, so login must have cleared it.
		TestServer.sql("UPDATE users SET auth_ticket='good-ticket' WHERE username='alice'");
		try (StandInClient client = TestServer.connect()) {
			// Handshake: 206 first, then the ticket in 415. Each listed reply id must arrive
			// within WAIT, and the login is only complete once 460 arrives.
			client.send(206);
			assertNotNull(client.receive(257, WAIT));
			client.send(415, "good-ticket");
			assertNotNull(client.receive(2, WAIT));
			assertEquals("IH", client.receive(517, WAIT).text());
			assertNotNull(client.receive(3, WAIT));
			assertNotNull(client.receive(458, WAIT));
			assertNotNull(client.receive(460, WAIT));

			client.send(7);
			StandInClient.Message user = client.receive(5, WAIT);
			// Reply 5 gives the user id as a string and then the name.
			assertEquals("1", user.readStr());
			assertEquals("alice", user.readStr());
			client.send(8);
			// The balance reply is the credits column followed by ".0", so 100 credits must read
			// "100.0".
			assertEquals(TestServer.queryInt("SELECT credits FROM users WHERE id=1") + ".0", client.receive(6, WAIT).readStr());
			assertEquals(1, TestServer.queryInt("SELECT online FROM users WHERE id=1"));
			assertEquals(0, TestServer.queryInt("SELECT COUNT(*) FROM users WHERE auth_ticket='good-ticket'"));
		}
	}

	@Test
	public void badTicketBannedUserAndLockedRoleAreRefused() throws Exception {
		try (StandInClient client = TestServer.connect()) {
			client.send(415, "no-such-ticket");
			// An unknown ticket makes the server close the connection.
			assertTrue(client.awaitClosed(WAIT));
		}

		// User 901 has role 1 and gets a ban below that lasts well beyond the test; user 902 has
		// role 3 and no ban, yet must still be refused.
		TestServer.sql("INSERT INTO users (id, username, role_id, registered, figure, auth_ticket) VALUES (901, 'banned', 1, '2026-01-01 00:00:00', 'hd-180-1', 'banned-ticket'),"
				+ " (902, 'locked', 3, '2026-01-01 00:00:00', 'hd-180-1', 'locked-ticket')");
		TestServer.sql("INSERT INTO moderation_bans (user_id, message, expires_at, issued_at, issued_by) VALUES (901, 'Spamming', '2099-01-01 00:00:00', '2026-01-01 00:00:00', 2)");
		try (StandInClient client = TestServer.connect()) {
			client.send(415, "banned-ticket");
			// The banned user first gets reply 35 carrying the ban message, then the socket
			// closes.
			assertTrue(client.receive(35, WAIT).text().contains("Spamming"));
			assertTrue(client.awaitClosed(WAIT));
		}

		try (StandInClient client = TestServer.connect()) {
			client.send(415, "locked-ticket");
			assertTrue(client.awaitClosed(WAIT));
			// A zero wait only looks at what has already arrived; reply 3 must never have come.
			assertNull(client.receive(3, 0));
		}
		// Neither refused login may leave an access log row.
		assertEquals(0, TestServer.queryInt("SELECT COUNT(*) FROM user_accesslog WHERE user_id IN (901,902)"));
	}

	@Test
	public void closedOrSilentConnectionEndsTheSession() throws Exception {
		int room = TestServer.insert("INSERT INTO rooms (owner_id, name, model_name, category_id) VALUES (2, 'Closing room', 'model_a', 2)");
		StandInClient buddy = TestServer.login("alice");
		StandInClient client = TestServer.login("bob");
		TestServer.enterRoom(client, room, "");
		assertEquals(1, TestServer.queryInt("SELECT online FROM users WHERE id=2"));
		// Pending messages are cleared so that the 13 checked below comes from this logout and not
		// from the login.
		buddy.clear();
		client.close();
		// Closing the socket must mark user 2 offline, close every open access log row and stamp
		// the visit's exit within WAIT each.
		waitFor("SELECT COUNT(*) FROM users WHERE id=2 AND online=0");
		waitFor("SELECT COUNT(*) FROM user_accesslog WHERE user_id=2 AND logout IS NULL", 0);
		waitFor("SELECT COUNT(*) FROM user_roomvisits WHERE user_id=2 AND room_id=" + room + " AND `exit` IS NOT NULL");
		assertEquals(0, TestServer.queryInt("SELECT users_now FROM rooms WHERE id=" + room));
		assertTrue(buddy.receive(13, WAIT).text().contains("bob"));
		buddy.close();

		StandInClient silent = TestServer.login("bob");
		// With pings left unanswered, the server must drop the connection on its own.
		silent.answerPings = false;
		assertNotNull(silent.receive(StandInClient.PING, WAIT));
		assertTrue(silent.awaitClosed(3 * WAIT));
		waitFor("SELECT COUNT(*) FROM users WHERE id=2 AND online=0");
	}

	/**
	 * Waits for the count 1, meaning one matching row exists.
	 */
	static void waitFor(String sql) throws Exception {
		waitFor(sql, 1);
	}

	/** Waits until the query gives the expected number. */
	static void waitFor(String sql, int expected) throws Exception {
		// Polls every 50 ms. A query that is already right returns at once, and fail throws to end
		// the loop once the deadline passes.
		long end = System.currentTimeMillis() + WAIT;
		while (TestServer.queryInt(sql) != expected) {
			if (System.currentTimeMillis() > end) fail("timed out waiting for " + sql);
			Thread.sleep(50);
		}
	}
}
