/*
 * Drives the moderation, help tool, messenger and profile handlers through logged-in StandInClient
 * connections, checking both the replies and the rows left behind. Request ids come from
 * TestServer.id, which looks up a handler class name in system_requesthandlers. Replies are read
 * field by field in the order the server writes them, so each read must match that layout. All
 * tests share one server and database, so each inserts what it needs, and profilesChangeAndShow
 * checks for a buddy row first and inserts it only if it is missing. User ids 1, 2 and 3 are
 * alice, bob and carol.
 */
package mirolor;

import client.StandInClient;
import client.StandInClient.Message;

import mirolor.game.moderation.ModerationCenter;

import org.junit.Test;

import static mirolor.FurnitureJobsTest.room;
import static mirolor.ServerJobsTest.waitFor;
import static mirolor.TestServer.WAIT;
import static mirolor.TestServer.enterRoom;
import static mirolor.TestServer.id;
import static mirolor.TestServer.login;
import static mirolor.TestServer.queryInt;
import static mirolor.TestServer.sql;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J26 moderation, J27 help tool, J28 messenger, J29 profile. */
public class SocialJobsTest {

	/**
	 * Reads the first int of a 530 reply, which this test treats as the ticket id.
	 */
	private static int ticketIdOf(Message ticket) {
		return ticket.readInt();
	}

	@Test
	public void helpTicketsMoveThroughTheirStates() throws Exception {
		int room = room();
		try (StandInClient bob = login("bob"); StandInClient carol = login("carol")) {
			carol.send(id("moderation.SubmitHelpTicket"), "Someone is rude", 0, 2, 1);
			// Outside a room the submission gets no 321 within 500 ms; the same request is
			// answered once the user has entered a room.
			assertNull(carol.receive(321, 500));
			enterRoom(carol, room, "");
			carol.send(id("moderation.SubmitHelpTicket"), "Someone is rude", 0, 2, 1);
			// The first int of 321 is 0 for an accepted ticket; the repeat below gets 1 while the
			// first ticket is still pending.
			assertEquals(0, carol.receive(321, WAIT).readInt());
			int ticket = ticketIdOf(bob.receive(530, WAIT));
			carol.send(id("moderation.SubmitHelpTicket"), "Again", 0, 2, 1);
			assertEquals(1, carol.receive(321, WAIT).readInt());

			bob.send(id("moderation.ModPickTicket"), 0, ticket);
			assertNotNull(bob.receive(530, WAIT));
			// Picking stores status 1 and picker_id 2; after reloading the pending tickets, the
			// in-memory ticket shows the same status.
			waitFor("SELECT COUNT(*) FROM moderation_tickets WHERE id=" + ticket + " AND status=1 AND picker_id=2");
			ModerationCenter.getInstance().loadPendingTickets();
			assertEquals(1, ModerationCenter.getInstance().getTicket(ticket).status);
			// Deleting after the ticket has been picked still answers 320, but the row keeps
			// status 1.
			carol.send(id("moderation.DeletePendingTicket"));
			assertNotNull(carol.receive(320, WAIT));
			assertEquals(1, queryInt("SELECT status FROM moderation_tickets WHERE id=" + ticket));

			bob.send(id("moderation.ModReleaseTicket"), 1, ticket);
			assertNotNull(bob.receive(530, WAIT));
			bob.send(id("moderation.ModPickTicket"), 0, ticket);
			// The close is sent right after the pick without waiting for a reply. The reporter
			// gets 540 with 2, and the row ends at status 3.
			bob.send(id("moderation.ModCloseTicket"), 2, 0, ticket);
			assertEquals(2, carol.receive(540, WAIT).readInt());
			waitFor("SELECT COUNT(*) FROM moderation_tickets WHERE id=" + ticket + " AND status=3");

			// With the earlier ticket closed the user may file again (0), and deleting this
			// unpicked ticket leaves status 5.
			carol.send(id("moderation.SubmitHelpTicket"), "Third", 0, 2, 1);
			assertEquals(0, carol.receive(321, WAIT).readInt());
			carol.send(id("moderation.DeletePendingTicket"));
			assertNotNull(carol.receive(320, WAIT));
			waitFor("SELECT COUNT(*) FROM moderation_tickets WHERE user_id=3 AND message='Third' AND status=5");
		}
		// A ticket inserted straight into the table reaches the mod tool only after
		// loadPendingTickets. The chat line is two minutes older than the ticket, so it falls
		// inside the five-minute window.
		int waiting = TestServer.insert("INSERT INTO moderation_tickets (user_id, room_id, message, timestamp) VALUES (3, " + room + ", 'Waiting', '2026-01-01 00:00:00')");
		sql("INSERT INTO chatlog (user_id, room_id, timestamp, text) VALUES (3, " + room + ", '2025-12-31 23:58:00', 'before the ticket')");
		ModerationCenter.getInstance().loadPendingTickets();
		try (StandInClient bob = login("bob")) {
			// At login user 2 is sent 531 and then 530 with the waiting ticket; the second int of
			// 531 must be 2.
			Message presets = bob.receive(531, WAIT);
			presets.readInt();
			assertEquals(2, presets.readInt());
			assertTrue(bob.receive(530, WAIT).text().contains("Waiting"));
			// A ticket's chat log is the five minutes before it was filed.
			bob.send(id("moderation.ModGetTicketChatlog"), waiting);
			assertTrue(bob.receive(534, WAIT).text().contains("before the ticket"));
		}
	}

	@Test
	public void modToolShowsAndActsOnlyWithItsRights() throws Exception {
		int room = room();
		// dave has role 2 and eve role 1; the kick of dave below is refused while eve can be
		// banned.
		int dave = TestServer.insert("INSERT INTO users (username, role_id, registered, figure) VALUES ('dave', 2, '2026-01-01 00:00:00', 'hd-180-1')");
		int eve = TestServer.insert("INSERT INTO users (username, role_id, registered, figure) VALUES ('eve', 1, '2026-01-01 00:00:00', 'hd-180-1')");
		try (StandInClient bob = login("bob"); StandInClient carol = login("carol"); StandInClient alice = login("alice");
				StandInClient daveClient = login("dave"); StandInClient eveClient = login("eve")) {
			enterRoom(alice, room, "");
			enterRoom(carol, room, "");
			enterRoom(bob, room, "");
			enterRoom(daveClient, room, "");
			// Clearing pending messages makes the 370 read next come from the event just created.
			bob.clear();
			alice.send(id("navigator.CreateEvent"), 1, "Quiz", "Questions", 0);
			assertTrue(bob.receive(370, WAIT).text().contains("Quiz"));
			carol.send(52, "hello mods");
			// Chat lines are queued, so flushChatlog runs the queue until the line is stored and
			// the chat log queries below can find it.
			TestServer.flushChatlog("SELECT COUNT(*) FROM chatlog WHERE room_id=" + room + " AND text='hello mods'", 1);

			carol.send(id("moderation.ModGetUserInfo"), 1);
			// User 3 lacks the right, so no 533 arrives within 500 ms.
			assertNull(carol.receive(533, 500));
			bob.send(id("moderation.ModGetUserInfo"), 3);
			Message info = bob.receive(533, WAIT);
			assertEquals(3, info.readInt());
			assertEquals("carol", info.readStr());
			bob.send(id("moderation.ModGetRoomTool"), room);
			assertTrue(bob.receive(538, WAIT).text().contains("Quiz"));
			bob.send(id("moderation.ModGetRoomChatlog"), 0, room);
			assertTrue(bob.receive(535, WAIT).text().contains("hello mods"));
			bob.send(id("moderation.ModGetUserChatlog"), 3);
			assertTrue(bob.receive(536, WAIT).text().contains("hello mods"));
			bob.send(id("moderation.ModGetRoomVisits"), 3);
			Message visits = bob.receive(537, WAIT);
			// Skips an int and a string to reach the visit count, which includes the room entered
			// above.
			visits.readInt();
			visits.readStr();
			assertTrue(visits.readInt() >= 1);

			bob.send(id("moderation.ModSendUserMessage"), 3, "Read the rules");
			assertEquals("Read the rules", carol.receive(161, WAIT).readStr());
			bob.send(id("moderation.ModSendUserCaution"), 3, "Last warning");
			assertEquals("Last warning", carol.receive(139, WAIT).readStr());
			bob.send(id("moderation.ModKickUser"), dave, "Out");
			// The refused kick comes back to the sender as a 161 text naming insufficient
			// permissions.
			assertTrue(bob.receive(161, WAIT).readStr().contains("insufficient permissions"));
			bob.send(id("moderation.ModKickUser"), 3, "Out");
			assertNotNull(carol.receive(18, WAIT));
			bob.send(id("moderation.ModSendRoomAlert"), 0, 3, "Behave");
			assertEquals("Behave", alice.receive(139, WAIT).readStr());

			// The ban sent by user 3 must have no effect, so exactly one ban row with issued_by 2
			// is expected.
			carol.send(id("moderation.ModBanUser"), eve, "Spam", 2);
			bob.send(id("moderation.ModBanUser"), eve, "Spam", 2);
			assertTrue(eveClient.receive(35, WAIT).text().contains("Spam"));
			assertTrue(eveClient.awaitClosed(WAIT));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM moderation_bans WHERE user_id=" + eve + " AND issued_by=2"));
			bob.send(id("moderation.ModSendUserMessage"), eve, "Hello?");
			// Once banned, eve's session is gone and messages to her are answered with "user not
			// online".
			assertTrue(bob.receive(161, WAIT).readStr().contains("user not online"));

			// With all three flags set, the others in the room get 18 but the acting user does
			// not, and the room ends in state 1 with both tags empty.
			bob.send(id("moderation.ModPerformRoomAction"), room, true, true, true);
			assertNotNull(alice.receive(18, WAIT));
			assertNull(bob.receive(18, 300));
			waitFor("SELECT COUNT(*) FROM rooms WHERE id=" + room + " AND state=1 AND tag1='' AND tag2=''");
		}
		// The ban outlasts the session: a fresh ticket for eve again gets 35 and a closed socket.
		sql("UPDATE users SET auth_ticket='eve-again' WHERE username='eve'");
		try (StandInClient eveClient = TestServer.connect()) {
			eveClient.send(415, "eve-again");
			assertNotNull(eveClient.receive(35, WAIT));
			assertTrue(eveClient.awaitClosed(WAIT));
		}
	}

	@Test
	public void helpToolListsItsTopics() throws Exception {
		try (StandInClient alice = login("alice")) {
			alice.send(id("help.InitHelpTool"));
			Message init = alice.receive(0x206, WAIT);
			// The counts read in this test are checked against the seeded help data: 2 here, 2
			// categories, and 2 after the category's first fields.
			assertEquals(2, init.readInt());
			alice.send(id("help.GetHelpCategories"));
			assertEquals(2, alice.receive(0x207, WAIT).readInt());
			alice.send(id("help.GetTopicsInCategory"), 1);
			Message topics = alice.receive(0x20A, WAIT);
			assertEquals(1, topics.readInt());
			topics.readStr();
			assertEquals(2, topics.readInt());
			alice.send(id("help.ViewHelpTopic"), 3);
			Message topic = alice.receive(0x208, WAIT);
			assertEquals(3, topic.readInt());
			assertEquals("Never share your password.", topic.readStr());
		}
	}

	@Test
	public void messengerConnectsTwoUsers() throws Exception {
		// User 2 blocks requests, so the request to bob fails with 39 in 260, and a message to
		// user 1, not yet a friend, fails with 6 in 261.
		sql("UPDATE users SET im_blockrequests=1 WHERE id=2");
		int room = room();
		try (StandInClient alice = login("alice"); StandInClient carol = login("carol")) {
			alice.send(id("friendlist.InitMessenger"));
			assertTrue(alice.receive(12, WAIT).text().contains("bob"));
			carol.send(id("friendlist.SearchUser"), "al");
			assertTrue(carol.receive(435, WAIT).text().contains("alice"));
			carol.send(id("friendlist.RequestBuddy"), "bob");
			Message blocked = carol.receive(260, WAIT);
			assertEquals(39, blocked.readInt());
			carol.send(id("friendlist.SendInstantMessage"), 1, "hi?");
			assertEquals(6, carol.receive(261, WAIT).readInt());

			carol.send(id("friendlist.RequestBuddy"), "alice");
			// The request reaches user 1 as 132, carrying the requester's id 3.
			assertEquals(3, alice.receive(132, WAIT).readInt());
			alice.send(id("friendlist.AcceptBuddy"), 1, 3);
			assertNotNull(carol.receive(13, WAIT));
			waitFor("SELECT COUNT(*) FROM user_imbuddies WHERE user_id=3 AND user2_id=1 AND accepted=1");
			// A decline after acceptance must leave the accepted row; the sleep gives the server
			// time to act before the count.
			alice.send(id("friendlist.DeclineBuddy"), 1);
			Thread.sleep(300);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM user_imbuddies WHERE user_id=3 AND user2_id=1"));

			carol.send(id("friendlist.SendInstantMessage"), 1, "hello friend");
			Message im = alice.receive(134, WAIT);
			assertEquals(3, im.readInt());
			assertEquals("hello friend", im.readStr());
			alice.send(id("friendlist.SendInstantMessage"), 2, "bob?");
			// Messaging user 2, who has no open session in this block, gives code 5 in 261, not
			// the 6 seen above.
			assertEquals(5, alice.receive(261, WAIT).readInt());

			enterRoom(alice, room, "");
			alice.send(id("friendlist.SendRoomInvite"), 1, 3, "Come over");
			assertTrue(carol.receive(135, WAIT).text().contains("Come over"));
			carol.send(id("friendlist.GetRoomsWithFriends"));
			Message rooms = carol.receive(451, WAIT);
			rooms.readInt();
			rooms.readInt();
			rooms.readStr();
			// Two ints and a string are skipped; the int that follows must be 1.
			assertEquals(1, rooms.readInt());
			carol.send(id("friendlist.FollowBuddy"), 1);
			Message follow = carol.receive(286, WAIT);
			// Following answers 286 with false and the friend's room id, and then the follower is
			// sent room entry 69.
			assertFalse(follow.readBool());
			assertEquals(room, follow.readInt());
			assertNotNull(carol.receive(69, WAIT));
			carol.send(id("friendlist.FriendsListUpdate"));
			assertNotNull(carol.receive(13, WAIT));

			carol.send(id("friendlist.RemoveBuddy"), 1, 1);
			assertNotNull(alice.receive(13, WAIT));
			// Removing the friend notifies user 1 with 13 and deletes the row.
			waitFor("SELECT COUNT(*) FROM user_imbuddies WHERE user_id=3 AND user2_id=1", 0);
		}

		// A row without accepted set is a pending request; declining it removes the row.
		sql("INSERT INTO user_imbuddies (user_id, user2_id) VALUES (3, 1)");
		sql("UPDATE users SET im_blockrequests=0 WHERE id=2");
		try (StandInClient alice = login("alice")) {
			alice.send(id("friendlist.GetBuddyRequests"));
			assertTrue(alice.receive(314, WAIT).text().contains("carol"));
			alice.send(id("friendlist.DeclineBuddy"), 1);
			waitFor("SELECT COUNT(*) FROM user_imbuddies WHERE user2_id=1 AND accepted=0", 0);
		}
	}

	@Test
	public void profilesChangeAndShow() throws Exception {
		int room = room();
		if (queryInt("SELECT COUNT(*) FROM user_imbuddies WHERE user_id=1 AND user2_id=2 AND accepted=1") == 0)
			sql("INSERT INTO user_imbuddies (user_id, user2_id, accepted) VALUES (1, 2, 1)");
		try (StandInClient alice = login("alice"); StandInClient bob = login("bob")) {
			// For user 2, reply 2 starts with 3, and the session's rights include club_member.
			assertEquals(3, bob.receive(2, WAIT).readInt());
			assertTrue(TestServer.get().getSessionMgr().getSessionByUserId(2).getUser().rights.contains("club_member"));
			enterRoom(alice, room, "");
			enterRoom(bob, room, "");
			int aliceAvatar = TestServer.get().getSessionMgr().getSessionByUserId(1).getRoomUser().avatarId;

			// The figure change is echoed in 266 to the sender, sent as 266 with the avatar id to
			// others in the room, and sent to the buddy as a 13 update; all three values are then
			// stored in the row.
			alice.send(44, "M", "hd-190-1.ch-255-66");
			assertTrue(alice.receive(266, WAIT).text().contains("hd-190-1.ch-255-66"));
			Message looks = bob.receive(266, WAIT);
			assertEquals(aliceAvatar, looks.readInt());
			assertTrue(bob.receive(13, WAIT).text().contains("hd-190-1.ch-255-66"));
			alice.send(484, "New motto");
			assertTrue(alice.receive(484, WAIT).text().contains("New motto"));
			assertTrue(bob.receive(266, WAIT).text().contains("New motto"));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM users WHERE id=1 AND gender='M' AND figure='hd-190-1.ch-255-66' AND motto='New motto'"));

			// The outfit saved with lower-case "f" in slot 2 is read back as "F" in the one
			// wardrobe entry.
			alice.send(id("avatar.SaveWardrobeOutfit"), 2, "hd-180-1", "f");
			alice.send(id("avatar.GetWardrobe"));
			Message wardrobe = alice.receive(267, WAIT);
			wardrobe.readBool();
			assertEquals(1, wardrobe.readInt());
			assertEquals(2, wardrobe.readInt());
			assertEquals("hd-180-1", wardrobe.readStr());
			assertEquals("F", wardrobe.readStr());

			bob.send(371, 1);
			Message respect = alice.receive(440, WAIT);
			assertEquals(1, respect.readInt());
			bob.send(id("users.GetUserTags"), 1);
			assertTrue(bob.receive(350, WAIT).text().contains("music"));
			bob.send(id("users.GetUserActivatedBadges"), 1);
			assertTrue(bob.receive(228, WAIT).text().contains("ACH_Login1"));

			// The lookup accepts "CLUB" as well as "club": user 2 gets true and a positive int,
			// user 1 gets 0 and false.
			bob.send(id("users.GetSubscriptionData"), "CLUB");
			Message club = bob.receive(7, WAIT);
			assertEquals("club", club.readStr());
			club.readInt();
			assertTrue(club.readBool());
			assertTrue(club.readInt() > 0);
			alice.send(id("users.GetSubscriptionData"), "club");
			Message none = alice.receive(7, WAIT);
			none.readStr();
			assertEquals(0, none.readInt());
			assertFalse(none.readBool());
		}
	}
}
