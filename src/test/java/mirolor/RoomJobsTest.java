/*
 * Drives navigator, room settings, entry, avatar, chat, rights and event messages over clients
 * logged in to the in-process TestServer, and compares the replies with database rows. roomList
 * reads the shared header of 451 room lists, so tests can compare counts or read on into the first
 * room. Rooms are inserted in SQL where a test needs a known owner, model or capacity.
 */
package mirolor;

import client.StandInClient;
import client.StandInClient.Message;

import org.junit.Test;

import static mirolor.TestServer.WAIT;
import static mirolor.TestServer.enterRoom;
import static mirolor.TestServer.id;
import static mirolor.TestServer.insert;
import static mirolor.TestServer.login;
import static mirolor.TestServer.queryInt;
import static mirolor.TestServer.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J8 navigator, J9 room settings, J10 entering rooms, J11 avatars, J12 chat, J14 rights, J15 events. */
public class RoomJobsTest {

	/** Reads a 451 room list header and returns the room count. */
	private static int roomList(Message list, int code) {
		list.readInt();
		assertEquals(code, list.readInt());
		list.readStr();
		// Leaves the message just after the count, so callers can read the first room's fields
		// next.
		return list.readInt();
	}

	@Test
	public void navigatorListsRoomsFromTheDatabase() throws Exception {
		// A favourite for room 999 is added first; the favourites list later counts only room 4.
		sql("INSERT INTO user_favoriterooms (user_id, room_id) VALUES (1, 999)");
		sql("INSERT INTO rooms (owner_id, name, model_name, category_id, tag1) VALUES (3, 'Music hall', 'model_a', 2, 'music')");
		try (StandInClient alice = login("alice")) {
			alice.send(151);
			assertEquals(3, alice.receive(221, WAIT).readInt());
			alice.send(380);
			Message frontpage = alice.receive(450, WAIT);
			assertEquals(2, frontpage.readInt());
			assertTrue(frontpage.text().contains("lobby"));

			alice.send(430, "2");
			// Category 2 lists at least 2 rooms under list code 1.
			assertTrue(roomList(alice.receive(451, WAIT), 1) >= 2);
			alice.send(431);
			assertTrue(roomList(alice.receive(451, WAIT), 2) >= 3);
			alice.send(434);
			Message own = alice.receive(451, WAIT);
			assertEquals(queryInt("SELECT COUNT(*) FROM rooms WHERE owner_id=1"), roomList(own, 5));
			alice.send(437, "bob");
			// The count must equal the rooms owned by user 2 or whose names start with bob.
			assertEquals(queryInt("SELECT COUNT(*) FROM rooms WHERE owner_id=2 OR name LIKE 'bob%'"), roomList(alice.receive(451, WAIT), 9));
			alice.send(438, "office hours");
			Message byTag = alice.receive(451, WAIT);
			assertEquals(1, roomList(byTag, 9));
			// The one room tagged office hours is room 4.
			assertEquals(4, byTag.readInt());
			alice.send(382);
			Message tags = alice.receive(452, WAIT);
			assertTrue(tags.readInt() >= 4);
			assertEquals("music", tags.readStr());

			// The info reply for room 3 carries its id after a leading bool.
			alice.send(385, 3, false);
			Message info = alice.receive(454, WAIT);
			info.readBool();
			assertEquals(3, info.readInt());
			alice.send(388, 1);
			Message files = alice.receive(453, WAIT);
			assertEquals(1, files.readInt());
			assertEquals("lobby", files.readStr());
			alice.send(id("navigator.GetAdvertisement"));
			assertNotNull(alice.receive(258, WAIT));

			alice.send(id("navigator.AddFavoriteRoom"), 4);
			assertNotNull(alice.receive(459, WAIT));
			alice.send(id("navigator.AddFavoriteRoom"), 4);
			// Adding the same favourite twice yields error -9001.
			assertEquals(-9001, alice.receive(33, WAIT).readInt());
			alice.send(id("navigator.GetFavoriteRooms"));
			assertEquals(1, roomList(alice.receive(451, WAIT), 6));
			alice.send(id("navigator.DeleteFavoriteRoom"), 4);
			assertNotNull(alice.receive(459, WAIT));
			ServerJobsTest.waitFor("SELECT COUNT(*) FROM user_favoriterooms WHERE user_id=1 AND room_id=4", 0);

			alice.send(384, 4);
			// Sending 4 gets no 455 within 300 ms; 2 is accepted, and 233 then reports 2.
			assertNull(alice.receive(455, 300));
			alice.send(384, 2);
			assertEquals(2, alice.receive(455, WAIT).readInt());
			alice.send(233);
			assertEquals(2, alice.receive(455, WAIT).readInt());

			int room = insert("INSERT INTO rooms (owner_id, name, model_name, category_id) VALUES (3, 'Rated room', 'model_a', 2)");
			enterRoom(alice, room, "");
			// A new room reads -1 for alice; her first rating makes it 1, and a second rating is
			// ignored.
			assertEquals(-1, alice.receive(345, WAIT).readInt());
			alice.send(id("navigator.RateGuestRoom"), 1);
			assertEquals(1, alice.receive(345, WAIT).readInt());
			alice.send(id("navigator.RateGuestRoom"), 1);
			assertNull(alice.receive(345, 300));
			assertEquals(1, queryInt("SELECT rating FROM rooms WHERE id=" + room));
			alice.send(id("navigator.GetRecentRooms"));
			assertTrue(roomList(alice.receive(451, WAIT), 7) >= 1);
		}
	}

	@Test
	public void roomsAreCreatedConfiguredAndDeleted() throws Exception {
		try (StandInClient alice = login("alice")) {
			alice.send(387);
			assertFalse(alice.receive(512, WAIT).readBool());
			alice.send(29, "Nowhere", "model_zzz");
			assertEquals("Invalid room model.", alice.receive(161, WAIT).readStr());

			alice.send(29, "My new room", "model_a");
			Message created = alice.receive(59, WAIT);
			int roomId = created.readInt();
			assertEquals("My new room", created.readStr());
			assertEquals(1, queryInt("SELECT owner_id FROM rooms WHERE id=" + roomId + " AND name='My new room'"));

			enterRoom(alice, roomId, "");
			alice.send(400);
			Message settings = alice.receive(465, WAIT);
			assertEquals(roomId, settings.readInt());
			assertEquals("My new room", settings.readStr());

			alice.send(401, roomId, "Renamed", "A description", 2, "pw", 15, 3, 1, "onetag", 'A', '@', '@', '@');
			assertNotNull(alice.receive(161, WAIT)); // category 3 is for staff only
			assertNotNull(alice.receive(467, WAIT));
			// After the refused category, the row holds category 0, and of the tags only onetag is
			// kept.
			assertEquals(1, queryInt("SELECT COUNT(*) FROM rooms WHERE id=" + roomId + " AND name='Renamed' AND state=2 AND password='pw'"
					+ " AND users_max=15 AND category_id=0 AND tag1='onetag' AND tag2='' AND allow_pets=1"));

			// The six icon values are stored as one string on the room.
			alice.send(386, 0, 1, 2, 1, 2, 3);
			assertTrue(alice.receive(457, WAIT).readInt() == roomId);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM rooms WHERE id=" + roomId + " AND icon='IJIJK'"));

			// Deleting the room sends alice out with 18 and removes the row.
			alice.send(23, roomId);
			assertNotNull(alice.receive(18, WAIT));
			assertEquals(0, queryInt("SELECT COUNT(*) FROM rooms WHERE id=" + roomId));
		}
	}

	@Test
	public void roomEntryChecksPasswordDoorbellBansAndCapacity() throws Exception {
		int tiny = insert("INSERT INTO rooms (owner_id, name, model_name, category_id, users_max) VALUES (2, 'Tiny room', 'model_a', 2, 1)");
		try (StandInClient bob = login("bob"); StandInClient alice = login("alice")) {
			// Room 3 needs a password: a wrong one gives -100002 and 18, and the right one enters.
			alice.send(391, 3, "wrong");
			assertEquals(-100002, alice.receive(33, WAIT).readInt());
			assertNotNull(alice.receive(18, WAIT));
			assertNotNull(enterRoom(alice, 3, "secret"));
			alice.send(53);
			assertNotNull(alice.receive(18, 3 * WAIT));

			alice.send(391, 4, "");
			assertNotNull(alice.receive(131, WAIT)); // nobody with rights inside
			enterRoom(bob, 4, "");
			bob.clear();
			alice.clear();
			// With bob inside, alice's ring reaches both users and bob sees her name; his 98
			// answer lets her in with 41.
			alice.send(391, 4, "");
			assertNotNull(alice.receive(91, WAIT));
			assertEquals("alice", bob.receive(91, WAIT).readStr());
			bob.send(98, "alice", 'A');
			assertNotNull(alice.receive(41, WAIT));
			alice.send(59, 4);
			assertNotNull(alice.receive(69, WAIT));
			// 390 and 126 complete the entry: alice gets a 31 string with the given prefix, a 470
			// and status, bob sees her in a 28, and users_now reaches 2.
			alice.send(390);
			assertTrue(alice.receive(31, WAIT).readStr().startsWith("xxxxxxxxxxxx\rxxxx00000000\r"));
			assertNotNull(alice.receive(470, WAIT));
			alice.send(126);
			assertNotNull(alice.receive(34, WAIT));
			assertTrue(bob.receive(28, WAIT).text().contains("alice"));
			ServerJobsTest.waitFor("SELECT COUNT(*) FROM rooms WHERE id=4 AND users_now=2");

			// bob's 320 for user 1 sends alice out, and her retry is refused with a 224 holding 4.
			bob.send(320, 1);
			assertNotNull(alice.receive(18, WAIT));
			alice.send(391, 4, "");
			assertEquals(4, alice.receive(224, WAIT).readInt());

			enterRoom(bob, tiny, "");
			// tiny holds one user, so with bob inside alice gets a 224 holding 1.
			alice.send(391, tiny, "");
			assertEquals(1, alice.receive(224, WAIT).readInt());

			// 2 with 0, 1 enters public room 1 with model pub_lobby; the visit row stays open
			// until the client closes, after which its exit is set.
			alice.send(2, 0, 1);
			assertEquals("pub_lobby", alice.receive(69, WAIT).readStr());
			alice.send(126);
			assertNotNull(alice.receive(34, WAIT));
			ServerJobsTest.waitFor("SELECT COUNT(*) FROM user_roomvisits WHERE user_id=1 AND room_id=1 AND `exit` IS NULL");
		}
		ServerJobsTest.waitFor("SELECT COUNT(*) FROM user_roomvisits WHERE user_id=1 AND room_id=1 AND `exit` IS NULL", 0);
	}

	@Test
	public void avatarsMoveGestureAndChat() throws Exception {
		int room = insert("INSERT INTO rooms (owner_id, name, model_name, category_id) VALUES (1, 'Chat room', 'model_a', 2)");
		try (StandInClient bob = login("bob"); StandInClient alice = login("alice")) {
			enterRoom(alice, room, "");
			enterRoom(bob, room, "");
			alice.clear();

			alice.send(75, 8, 5);
			String walked = "";
			// Status lines are collected until the one at 8,5 arrives; if a wait times out, the
			// assert shows what was seen.
			for (Message status; !walked.contains("mv 8,5,0"); walked += status.text()) {
				status = bob.receive(34, WAIT);
				assertNotNull(walked, status);
			}
			// The path passes 4,5 on its way.
			assertTrue(walked.contains("mv 4,5,0"));
			alice.send(79, 8, 2);
			assertNotNull(bob.receive(34, WAIT));
			alice.send(94);
			assertNotNull(bob.receive(481, WAIT));
			alice.send(93, 2);
			Message dance = bob.receive(480, WAIT);
			dance.readInt();
			assertEquals(2, dance.readInt());
			alice.send(317);
			assertNotNull(bob.receive(361, WAIT));

			alice.send(52, "hello room");
			Message chat = bob.receive(24, WAIT);
			chat.readInt();
			assertEquals("hello room", chat.readStr());
			bob.send(55, "HELLO");
			assertNotNull(alice.receive(26, WAIT));
			bob.send(56, "alice psst");
			// A whisper reaches both target and sender, and the chatlog stores its text without
			// the name.
			assertNotNull(alice.receive(25, WAIT));
			assertNotNull(bob.receive(25, WAIT));

			TestServer.flushChatlog("SELECT COUNT(*) FROM chatlog WHERE room_id=" + room + " AND text IN ('hello room','HELLO','psst')", 3);

			alice.send(53);
			// Leaving sends bob a 29 and alice an 18.
			assertNotNull(bob.receive(29, 3 * WAIT));
			assertNotNull(alice.receive(18, WAIT));
		}
	}

	@Test
	public void ownersManageRightsKicksAndEvents() throws Exception {
		int room = insert("INSERT INTO rooms (owner_id, name, model_name, category_id) VALUES (1, 'Event room', 'model_a', 2)");
		try (StandInClient alice = login("alice"); StandInClient carol = login("carol")) {
			alice.send(id("navigator.CanCreateEvent"));
			Message refused = alice.receive(367, WAIT);
			// Outside any room the answer is false with 1; inside her own room it becomes true.
			assertFalse(refused.readBool());
			assertEquals(1, refused.readInt());
			enterRoom(alice, room, "");
			enterRoom(carol, room, "");

			carol.send(95, 1);
			alice.send(96, 3);
			assertEquals(room, alice.receive(510, WAIT).readInt());
			assertNotNull(carol.receive(42, WAIT));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM room_rights WHERE room_id=" + room + " AND user_id=3"));
			carol.send(95, 1);
			// Even with rights, carol cannot kick the owner.
			assertNull(alice.receive(18, 500));
			alice.send(97, 1, 3);
			assertNotNull(alice.receive(511, WAIT));
			assertNotNull(carol.receive(43, WAIT));
			assertEquals(0, queryInt("SELECT COUNT(*) FROM room_rights WHERE room_id=" + room));

			alice.send(id("navigator.CanCreateEvent"));
			assertTrue(alice.receive(367, WAIT).readBool());
			carol.clear();
			alice.send(id("navigator.CreateEvent"), 1, "Party", "Come dance", 1, "dance");
			assertTrue(carol.receive(370, WAIT).text().contains("Party"));
			alice.send(id("navigator.GetEvents"), "1");
			Message events = alice.receive(451, WAIT);
			assertTrue(events.text().contains("Come dance"));
			alice.send(id("navigator.CanCreateEvent"));
			Message again = alice.receive(367, WAIT);
			assertFalse(again.readBool());
			// While the event runs, a new one is refused with 5.
			assertEquals(5, again.readInt());
			alice.send(id("navigator.EditEvent"), 2, "Big party", "More dancing", 0);
			assertTrue(carol.receive(370, WAIT).text().contains("Big party"));
			alice.send(id("navigator.GetEvents"), "2");
			assertTrue(alice.receive(451, WAIT).text().contains("Big party"));
			alice.send(id("navigator.CancelEvent"));
			// Cancelling broadcasts -1.
			assertEquals("-1", carol.receive(370, WAIT).readStr());

			alice.send(95, 3);
			// The owner can kick carol.
			assertNotNull(carol.receive(18, WAIT));
		}
	}
}
