/*
 * Exercises catalog purchases, gifts, vouchers, inventory, badges, effects, trading and pets end
 * to end against the test server, through logged-in clients that send a message id with arguments
 * and wait for a reply by id. Each test first writes its setup rows straight into the database
 * with sql, item, room or insert. It then checks both the replies and the stored rows with
 * queryInt or waitFor. A receive with WAIT marks a reply that must arrive, while a receive with
 * 500 checked by assertNull marks one that must not. Some message ids are given directly and
 * others through id with a dotted name.
 */
package mirolor;

import client.StandInClient;
import client.StandInClient.Message;

import org.junit.Test;

import static mirolor.FurnitureJobsTest.item;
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

/** J21 catalog, J22 vouchers, J23 inventory and avatar extras, J24 trading, J25 pets. */
public class CatalogJobsTest {

	/** Buys a product and returns the ids of the items received (832). */
	static int[] buy(StandInClient client, int productId, String data) throws Exception {
		// The purchase message carries 0, the product id and the extra data; reply 67 is required,
		// but 832 is awaited for only half a second, and its absence means no item ids.
		client.send(100, 0, productId, data);
		assertNotNull(client.receive(67, WAIT));
		Message shipped = client.receive(832, 500);
		if (shipped == null) return new int[0];
		// The first two fields of 832 are skipped; the third is the item count, followed by that
		// many item ids.
		shipped.readBool();
		shipped.readInt();
		int[] ids = new int[shipped.readInt()];
		for (int i = 0; i < ids.length; i++) ids[i] = shipped.readInt();
		return ids;
	}

	@Test
	public void catalogPagesAndPurchasesStoreWhatWasBought() throws Exception {
		// Fixed balances give exact numbers below: product 3 leaves 95 credits and 40 pixels, so
		// it costs 5 credits and 10 pixels.
		sql("UPDATE users SET credits=100, pixels=50 WHERE id=3");
		try (StandInClient carol = login("carol")) {
			carol.send(101);
			Message index = carol.receive(126, WAIT);
			assertTrue(index.text().contains("Furniture") && index.text().contains("Basics") && !index.text().contains("Staff"));
			// Besides the visible names, the index must list the prizes page before the info page.
			assertTrue(index.text().indexOf("Recycler prizes") < index.text().indexOf("Recycler info"));
			for (int page : new int[] { 1, 3, 4, 5, 6, 7, 8, 9 }) {
				carol.send(102, page);
				assertEquals(page, carol.receive(127, WAIT).readInt());
			}
			// The category page and the staff-only page each produce no 127, and one null check
			// covers both requests.
			carol.send(102, 2); // a category
			carol.send(102, 10); // staff only
			assertNull(carol.receive(127, 500));
			carol.send(3011);
			assertNotNull(carol.receive(612, WAIT));
			carol.send(473);
			assertNotNull(carol.receive(620, WAIT));

			int[] lamp = buy(carol, 3, "");
			assertEquals(1, lamp.length);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + lamp[0] + " AND state=''"));
			// Credits come back as text with a decimal part: 100 − 5 is sent as "95.0".
			assertEquals("95.0", carol.receive(6, WAIT).readStr());
			assertEquals(40, carol.receive(438, WAIT).readInt());
			assertNotNull(carol.receive(101, WAIT));
			waitFor("SELECT COUNT(*) FROM users WHERE id=3 AND credits=95 AND pixels=40");

			// Product 5 ships two items of definition 14, each with state FFFF33.
			int[] notes = buy(carol, 5, "");
			assertEquals(2, notes.length);
			assertEquals(2, queryInt("SELECT COUNT(*) FROM items WHERE owner_id=3 AND definition_id=14 AND state='FFFF33'"));
			// Teleporters arrive as a linked pair: each row's data holds the id of the other.
			int[] teleporters = buy(carol, 4, "");
			assertEquals(2, teleporters.length);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + teleporters[0] + " AND data='" + teleporters[1] + "'"));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + teleporters[1] + " AND data='" + teleporters[0] + "'"));
			// Data "0105" is stored as state "105", while the landscape value "1.5" is stored
			// unchanged.
			int[] paper = buy(carol, 8, "0105");
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + paper[0] + " AND state='105'"));
			int[] landscape = buy(carol, 10, "1.5");
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + landscape[0] + " AND state='1.5'"));
			int[] trophy = buy(carol, 11, "Best friend");
			// The trophy state is the buyer's name, a tab, some field, another tab and then the
			// engraved text.
			assertTrue(queryInt("SELECT COUNT(*) FROM items WHERE id=" + trophy[0] + " AND state LIKE 'carol\t%\tBest friend'") == 1);

			carol.send(100, 0, 6, "");
			Message effect = carol.receive(461, WAIT);
			assertEquals(1337, effect.readInt());
			assertEquals(3600, effect.readInt());

			// Pet data is name, breed and color separated by \n; the bare name at 907 lacks the
			// breed and color, and the purchase fails with a 161 text.
			carol.send(100, 0, 7, "Rex\n3\nff0000");
			Message pet = carol.receive(603, WAIT);
			pet.readInt();
			assertEquals("Rex", pet.readStr());
			assertEquals(1, queryInt("SELECT COUNT(*) FROM pets WHERE owner_id=3 AND name='Rex' AND breed=3 AND color='ff0000'"));
			carol.send(100, 0, 7, "Rex");
			assertTrue(carol.receive(161, WAIT).readStr().startsWith("Purchase of catalog product #7 failed"));

			// The real balance is saved, set to 1 in the database and reloaded into the live
			// session, so product 1 must then be refused with no 67 and credits stay at 1.
			int credits = queryInt("SELECT credits FROM users WHERE id=3");
			sql("UPDATE users SET credits=1 WHERE id=3");
			carol.send(8);
			carol.receive(6, WAIT);
			TestServer.get().getSessionMgr().getSessionByUserId(3).getUser().reloadCreditsAndPixels();
			// Leftover replies are dropped so that a stale 67 cannot satisfy the null check.
			carol.clear();
			carol.send(100, 0, 1, "");
			assertNull(carol.receive(67, 500));
			assertEquals(1, queryInt("SELECT credits FROM users WHERE id=3"));
			// The saved balance is restored so that later purchases by user 3 start from it.
			sql("UPDATE users SET credits=" + credits + " WHERE id=3");
		}
	}

	@Test
	public void giftsReachTheReceiverAsPresents() throws Exception {
		try (StandInClient bob = login("bob"); StandInClient alice = login("alice")) {
			bob.send(id("catalog.CanGift"), 1);
			Message can = bob.receive(622, WAIT);
			assertEquals(1, can.readInt());
			assertTrue(can.readBool());
			// A gift to an unknown user name is answered with 76 and the value 1.
			bob.send(id("catalog.PurchaseGift"), 0, 1, "", "nobody", "Hi");
			assertEquals(1, bob.receive(76, WAIT).readInt());

			bob.send(id("catalog.PurchaseGift"), 0, 1, "", "alice", "Happy birthday");
			assertNotNull(bob.receive(67, WAIT));
			assertEquals("You have received a gift!", alice.receive(161, WAIT).readStr());
			assertNotNull(alice.receive(101, WAIT));
			// The present row stores "!" plus the note as its state and "productId/" with empty
			// purchase data as its data.
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items i JOIN itemdefinitions d ON d.id=i.definition_id WHERE i.owner_id=1"
					+ " AND d.class='PresentBox' AND i.state='!Happy birthday' AND i.data='1/'"));
		}
	}

	@Test
	public void vouchersPayOnce() throws Exception {
		try (StandInClient alice = login("alice")) {
			int credits = queryInt("SELECT credits FROM users WHERE id=1");
			// The first redemption adds 50 credits; the second is refused with 213 and the value
			// 1, and exactly one transaction of 50 is stored.
			alice.send(id("catalog.RedeemVoucher"), "WELCOME50");
			assertEquals((credits + 50) + ".0", alice.receive(6, WAIT).readStr());
			assertNotNull(alice.receive(212, WAIT));
			alice.send(id("catalog.RedeemVoucher"), "WELCOME50");
			assertEquals(1, alice.receive(213, WAIT).readInt());
			assertEquals(credits + 50, queryInt("SELECT credits FROM users WHERE id=1"));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM user_transactions WHERE user_id=1 AND amount=50"));
		}
	}

	@Test
	public void inventoryBadgesAndEffects() throws Exception {
		// Effect 7 gets a total duration of 1 so that it can expire later in this test.
		sql("INSERT INTO user_effects (user_id, effect_id, total_duration) VALUES (1, 7, 1)");
		// An item whose definition is not loaded is left out of the inventory.
		int unknown = item(1, 9999, "", "");
		int room = room();
		try (StandInClient alice = login("alice")) {
			alice.send(404);
			Message inventory = alice.receive(140, WAIT);
			inventory.readStr();
			inventory.readInt();
			inventory.readInt();
			// Inventory items are the owner's rows with room_id 0, minus the one whose definition
			// 9999 is not loaded.
			assertEquals(queryInt("SELECT COUNT(*) FROM items WHERE owner_id=1 AND room_id=0") - 1, inventory.readInt());
			sql("DELETE FROM items WHERE id=" + unknown);
			alice.send(8);
			assertNotNull(alice.receive(6, WAIT));
			assertNotNull(alice.receive(438, WAIT));

			alice.send(id("inventory.badges.GetBadges"));
			Message badges = alice.receive(229, WAIT);
			assertEquals(2, badges.readInt());
			// The badge is put in slot 2; 228 reports one worn badge in slot 2, and the database
			// row is checked only after the client has closed.
			alice.send(id("inventory.badges.SetActivatedBadges"), 2, "FRIENDS1");
			Message worn = alice.receive(228, WAIT);
			assertEquals(1, worn.readInt());
			assertEquals(2, worn.readInt());

			enterRoom(alice, room, "");
			// Applying an effect before it is enabled gets no 485; after EnableEffect has answered
			// 462, the same apply returns 485 with effect 2 as its second field.
			alice.send(id("inventory.avatareffect.ApplyEffect"), 2);
			assertNull(alice.receive(485, 500));
			alice.send(id("inventory.avatareffect.EnableEffect"), 2);
			assertEquals(2, alice.receive(462, WAIT).readInt());
			alice.send(id("inventory.avatareffect.ApplyEffect"), 2);
			Message applied = alice.receive(485, WAIT);
			applied.readInt();
			assertEquals(2, applied.readInt());

			// With a duration of 1, effect 7 expires: 463 arrives within three waits and its row
			// is then deleted.
			alice.send(id("inventory.avatareffect.EnableEffect"), 7);
			assertEquals(7, alice.receive(462, WAIT).readInt());
			assertEquals(7, alice.receive(463, 3 * WAIT).readInt());
			waitFor("SELECT COUNT(*) FROM user_effects WHERE user_id=1 AND effect_id=7", 0);
		}
		waitFor("SELECT COUNT(*) FROM user_badges WHERE user_id=1 AND badge='FRIENDS1' AND slot=2");
	}

	@Test
	public void tradesMoveItemsOnlyWhenBothConfirm() throws Exception {
		int room = room();
		// The first argument to item is the owner id, as the owner_id checks below confirm, so
		// user 1 gets item 3 and users 3 and 2 each get item 1.
		int aliceItem = item(1, 3, "0", ""), carolItem = item(3, 1, "0", ""), bobItem = item(2, 1, "0", "");
		try (StandInClient alice = login("alice"); StandInClient carol = login("carol"); StandInClient bob = login("bob")) {
			enterRoom(alice, room, "");
			enterRoom(carol, room, "");
			enterRoom(bob, room, "");
			int carolAvatar = TestServer.get().getSessionMgr().getSessionByUserId(3).getRoomUser().avatarId;
			int aliceAvatar = TestServer.get().getSessionMgr().getSessionByUserId(1).getRoomUser().avatarId;

			alice.send(id("inventory.trading.OpenTrade"), carolAvatar);
			assertNotNull(alice.receive(104, WAIT));
			assertNotNull(carol.receive(104, WAIT));
			// A user already in a trade cannot be traded with, so the third user's request gets no
			// 104.
			bob.send(id("inventory.trading.OpenTrade"), aliceAvatar);
			assertNull(bob.receive(104, 500));

			alice.send(id("inventory.trading.AddItemToTrade"), aliceItem);
			// User 1 offers an item owned by user 2; the check at 1031 shows it stays with user 2.
			alice.send(id("inventory.trading.AddItemToTrade"), bobItem);
			carol.send(id("inventory.trading.AddItemToTrade"), carolItem);
			assertNotNull(carol.receive(108, WAIT));
			alice.send(id("inventory.trading.AcceptTrade"));
			carol.send(id("inventory.trading.AcceptTrade"));
			assertNotNull(alice.receive(111, WAIT));
			// After one side completes, nothing moves yet, and the owner is unchanged after 300
			// ms; the swap happens only when the second side completes.
			alice.send(id("inventory.trading.CompleteTrade"));
			Thread.sleep(300);
			assertEquals(1, queryInt("SELECT owner_id FROM items WHERE id=" + aliceItem));
			carol.send(id("inventory.trading.CompleteTrade"));
			assertNotNull(alice.receive(112, WAIT));
			waitFor("SELECT COUNT(*) FROM items WHERE id=" + aliceItem + " AND owner_id=3");
			waitFor("SELECT COUNT(*) FROM items WHERE id=" + carolItem + " AND owner_id=1");
			assertEquals(2, queryInt("SELECT owner_id FROM items WHERE id=" + bobItem));

			alice.send(id("inventory.trading.OpenTrade"), carolAvatar);
			assertNotNull(carol.receive(104, WAIT));
			// Message 53 from the partner ends the open trade: user 1 receives 110 and no longer
			// counts as trading, so a new OpenTrade gets 104 again.
			carol.send(53);
			assertNotNull(alice.receive(110, 3 * WAIT));
			assertFalse(TestServer.get().getSessionMgr().getSessionByUserId(1).isTrading());
			alice.send(id("inventory.trading.OpenTrade"), aliceAvatar);
			assertNotNull(alice.receive(104, WAIT));
		}
	}

	@Test
	public void petsArePlacedShownAndPickedUp() throws Exception {
		int room = room();
		int petId = TestServer.insert("INSERT INTO pets (name, type, breed, color, owner_id, created_at) VALUES ('Gabby', 0, 1, 'FFAA00', 1, '2026-01-01 00:00:00')");
		// Experience is set to 95 so that the fifth GetPetInfo field reads 95 against 100.
		sql("UPDATE pets SET experience=95 WHERE id=" + petId);
		try (StandInClient alice = login("alice")) {
			alice.send(id("pets.GetPetsInventory"));
			assertTrue(alice.receive(600, WAIT).text().contains("Gabby"));
			alice.send(id("pets.CheckPetName"), "Rex");
			assertEquals(0, alice.receive(36, WAIT).readInt());
			// A valid name gets 0, and a name containing a space gets 2.
			alice.send(id("pets.CheckPetName"), "no spaces");
			assertEquals(2, alice.receive(36, WAIT).readInt());
			alice.send(id("pets.GetPetRaces"), "a0 pet3");
			Message races = alice.receive(827, WAIT);
			races.readStr();
			assertEquals(7, races.readInt());

			enterRoom(alice, room, "");
			// Placing at (6, 3) answers 604 with the pet id and stores the room and coordinates.
			alice.send(id("pets.PlacePet"), petId, 6, 3);
			assertEquals(petId, alice.receive(604, WAIT).readInt());
			waitFor("SELECT COUNT(*) FROM pets WHERE id=" + petId + " AND room_id=" + room + " AND x=6 AND y=3");
			// The command follows the name: "zit" makes the pet sit, though the name holds the keyword "ga".
			alice.send(52, "Gabby zit");
			FurnitureJobsTest.await(alice, 34, update -> update.text().contains("sit"));
			alice.send(id("pets.GetPetInfo"), petId);
			Message info = alice.receive(601, WAIT);
			assertEquals(petId, info.readInt());
			assertEquals("Gabby", info.readStr());
			// The third field starts at 1 and reads 2 after a single RespectPet at 1081.
			assertEquals(1, info.readInt());
			assertEquals(20, info.readInt());
			assertEquals(95, info.readInt());
			assertEquals(100, info.readInt());
			alice.send(id("pets.GetPetCommands"), petId);
			Message commands = alice.receive(605, WAIT);
			commands.readInt();
			// The command list holds 64 entries numbered 0 to 63, followed by a trailing 0.
			assertEquals(64, commands.readInt());
			for (int i = 0; i < 64; i++) assertEquals(i, commands.readInt());
			assertEquals(0, commands.readInt());
			alice.send(id("pets.RespectPet"), petId);
			assertEquals(1, alice.receive(606, WAIT).readInt());
			alice.send(id("pets.GetPetInfo"), petId);
			info = alice.receive(601, WAIT);
			info.readInt();
			info.readStr();
			assertEquals(2, info.readInt());

			// Picking the pet up sends 603 with its name and sets its room_id back to 0.
			alice.send(id("pets.PickUpPet"), petId);
			assertTrue(alice.receive(603, WAIT).text().contains("Gabby"));
			waitFor("SELECT COUNT(*) FROM pets WHERE id=" + petId + " AND room_id=0");
		}
	}
}
