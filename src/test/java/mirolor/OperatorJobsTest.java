/*
 * Checks remote datagrams, the monitor row and chat commands against the in-process TestServer.
 * remote sends one UDP datagram to REMOTE_PORT on loopback and gets no reply, so each test waits
 * for the effect on a logged-in client or in the database.
 */
package mirolor;

import client.StandInClient;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4 remote commands, J5 stats monitor and J13 chat commands on the running server. */
public class OperatorJobsTest {

	private static final long WAIT = TestServer.WAIT;

	private static void remote(String datagram) throws Exception {
		byte[] data = datagram.getBytes();
		try (DatagramSocket udp = new DatagramSocket()) {
			udp.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), TestServer.REMOTE_PORT));
		}
	}

	@Test
	public void remoteCommandsReachOnlineUsers() throws Exception {
		try (StandInClient alice = TestServer.login("alice")) {
			// The replies to this first update are dropped by the clear further down.
			remote("updatebalance 1");
			// The notice must arrive whole, although this datagram is longer than the one before
			// it; field 2 is logged as the issuer.
			remote("servcast 2\tHotel news: a longer text than the datagram before");
			StandInClient.Message notice = alice.receive(161, WAIT);
			assertEquals("Hotel news: a longer text than the datagram before", notice.readStr());
			ServerJobsTest.waitFor("SELECT COUNT(*) FROM system_actionlog WHERE action='servcast' AND issuer_id=2");

			// The balance changes only in the database; updatebalance then pushes it, with credits
			// as the string 777.0 and pixels 55 as an int.
			TestServer.sql("UPDATE users SET credits=777, pixels=55 WHERE id=1");
			alice.clear();
			remote("updatebalance 1");
			assertEquals("777.0", alice.receive(6, WAIT).readStr());
			assertEquals(55, alice.receive(438, WAIT).readInt());

			remote("updateinventory 1");
			assertNotNull(alice.receive(101, WAIT));
		}
	}

	@Test
	public void monitorRowFollowsTheServer() throws Exception {
		try (StandInClient bob = TestServer.login("bob")) {
			// Polls every 100 ms for up to 3 * WAIT until exactly one row matches the current
			// count of authenticated sessions, read again each round because it can change.
			long end = System.currentTimeMillis() + 3 * WAIT;
			int online;
			do {
				Thread.sleep(100);
				online = TestServer.get().getSessionMgr().authedSessions();
			} while (TestServer.queryInt("SELECT COUNT(*) FROM system_monitor WHERE onlineusers=" + online
					+ " AND onlineusers_peak>=" + online + " AND memusage>0 AND dbconnections>0") != 1 && System.currentTimeMillis() < end);
			assertTrue(System.currentTimeMillis() < end && online >= 1);
		}
	}

	@Test
	public void chatCommandsRunForUsersWithTheirRight() throws Exception {
		// The room belongs to user 2; bob runs the commands below that alice cannot.
		int room = TestServer.insert("INSERT INTO rooms (owner_id, name, model_name, category_id) VALUES (2, 'Command room', 'model_a', 2)");
		try (StandInClient bob = TestServer.login("bob"); StandInClient alice = TestServer.login("alice")) {
			TestServer.enterRoom(bob, room, "");
			TestServer.enterRoom(alice, room, "");

			alice.send(52, ":about");
			assertTrue(alice.receive(810, WAIT).text().contains(TestServer.get().versionString()));
			alice.send(52, ":help");
			String help = alice.receive(810, WAIT).text();
			// alice's help omits :servcast; when she types it, it is spoken as plain chat and
			// sends no notice.
			assertTrue(help.contains(":stats") && !help.contains(":servcast"));
			alice.send(52, ":stats");
			assertTrue(alice.receive(810, WAIT).text().contains("kilobytes"));

			alice.send(52, ":servcast hello all");
			StandInClient.Message spoken = alice.receive(24, WAIT);
			spoken.readInt();
			assertEquals(":servcast hello all", spoken.readStr());
			assertNull(bob.receive(161, 500));

			bob.send(52, ":createvoucher 40 TESTCODE");
			assertTrue(bob.receive(161, WAIT).readStr().contains("TESTCODE"));
			assertEquals(40, TestServer.queryInt("SELECT data FROM vouchers WHERE code='TESTCODE' AND type='credits'"));
			bob.send(52, ":reload catalog");
			assertTrue(bob.receive(161, WAIT).readStr().startsWith("Reloaded"));
			// Missing arguments are answered with the usage line.
			bob.send(52, ":servcast");
			assertTrue(bob.receive(161, WAIT).readStr().contains(":servcast [message]"));

			bob.send(52, ":useralert alice");
			String syntax = bob.receive(161, WAIT).readStr();
			assertTrue(syntax, syntax.contains("[username] [message]"));
			bob.send(52, ":useralert nobody hi");
			assertTrue(bob.receive(161, WAIT).readStr().contains("reason: user not online."));
			bob.send(52, ":roomalert Quiet please");
			assertEquals("Quiet please", alice.receive(139, WAIT).readStr());
			// Kicking sends alice an 18 and the reason as a 139 alert, and logs the kick.
			bob.send(52, ":userkick alice Enough");
			assertNotNull(alice.receive(18, WAIT));
			assertEquals("Enough", alice.receive(139, WAIT).readStr());
			ServerJobsTest.waitFor("SELECT COUNT(*) FROM system_actionlog WHERE action='kick' AND target_id=1 AND message='Enough'");
		}
	}
}
