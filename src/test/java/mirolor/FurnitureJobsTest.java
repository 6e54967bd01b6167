/*
 * Exercises furniture against the in-process TestServer. Items are inserted straight into the
 * database, placed and used over game clients, and checked through replies, database rows and the
 * room instance. The static helpers build these steps: room and item return inserted ids, place
 * and wire send client messages, and await, awaitState, awaitStatus and awaitWhisper filter
 * incoming messages by type and content within 3 * WAIT. Most tests reload the room, so the
 * assertions that follow read what the server persisted rather than what it holds in memory.
 */
package mirolor;

import client.StandInClient;
import client.StandInClient.Message;

import mirolor.game.rooms.RoomManager;

import java.util.function.Predicate;

import org.junit.Test;

import static mirolor.TestServer.WAIT;
import static mirolor.TestServer.enterRoom;
import static mirolor.TestServer.id;
import static mirolor.TestServer.insert;
import static mirolor.TestServer.login;
import static mirolor.TestServer.queryInt;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J16 furniture, J17 interactive furniture, J18 post-its and dimmer, J19 presents, J20 wired. */
public class FurnitureJobsTest {

	/** A new room of alice's. */
	static int room() throws Exception {
		return insert("INSERT INTO rooms (owner_id, name, model_name, category_id) VALUES (1, 'Furni room', 'model_a', 2)");
	}

	/** A new item of the definition in the user's inventory. */
	static int item(int userId, int definitionId, String state, String data) throws Exception {
		return insert("INSERT INTO items (definition_id, owner_id, state, data) VALUES (" + definitionId + "," + userId + ",'" + state + "','" + data + "')");
	}

	/** Places an inventory item: "x y rotation" for floor items, a wall position for wall items. */
	static void place(StandInClient client, int itemId, String where) throws Exception {
		// Id and position travel as one space-separated string; nothing is awaited, so callers
		// wait for the 93 or 83 broadcast when they need it.
		client.send(90, itemId + " " + where);
	}

	/** Waits for a message of the type that passes the check. */
	static Message await(StandInClient client, int type, Predicate<Message> check) throws Exception {
		// Messages of the type that fail the check are consumed and dropped. A null from receive
		// on timeout only repeats the loop, so the wait ends at the first match or after 3 * WAIT.
		long end = System.currentTimeMillis() + 3 * WAIT;
		while (System.currentTimeMillis() < end) {
			Message msg = client.receive(type, end - System.currentTimeMillis());
			if (msg != null && check.test(msg)) return msg;
		}
		throw new AssertionError("no message " + type + " as expected");
	}

	/** Waits for a state update (95 floor, 85 wall) of the item showing the state. */
	static void awaitState(StandInClient client, int type, int itemId, String state) throws Exception {
		// The id is read only after the text check passes: wall updates carry it as a string,
		// floor updates as an int. The state is matched anywhere in the message text with
		// contains.
		await(client, type, update -> update.text().contains(state) && (type == 85 ? update.readStr().equals("" + itemId) : update.readInt() == itemId));
	}

	/** Reloads the room from the database, as after an idle unload. */
	static void reload(int roomId) throws Exception {
		// Later assertions read database rows; clients that were in the room must enter again
		// afterwards.
		RoomManager.getInstance().unloadRoomInstance(roomId);
		RoomManager.getInstance().getRoomInstance(roomId, true);
	}

	@Test
	public void furnitureIsPlacedMovedPickedUpAndDecorates() throws Exception {
		int room = room();
		// The paper's state 101 is the value that becomes the room's wallpaper below.
		int chair = item(1, 1, "0", ""), lamp = item(1, 9, "0", ""), paper = item(1, 19, "101", "");
		try (StandInClient alice = login("alice"); StandInClient carol = login("carol")) {
			enterRoom(alice, room, "");
			enterRoom(carol, room, "");
			// carol places her own item in alice's room. The first 93 she then receives must be
			// alice's chair, so her own placement was not broadcast.
			place(carol, item(3, 1, "0", ""), "6 2 0");
			place(alice, chair, "5 2 0");
			assertEquals(chair, carol.receive(93, WAIT).readInt());
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + chair + " AND room_id=" + room + " AND x=5 AND y=2"));
			// Placing the already placed chair again gets a 99 reply to alice.
			place(alice, chair, "6 2 0");
			assertNotNull(alice.receive(99, WAIT));

			// Moves the chair to x 7, y 3, rotation 2, as the row check after the reload confirms.
			alice.send(73, chair, 7, 3, 2);
			assertEquals(chair, carol.receive(95, WAIT).readInt());
			place(alice, lamp, ":w=3,5 l=4,2 l");
			assertEquals("" + lamp, carol.receive(83, WAIT).readStr());
			alice.send(91, lamp, ":w=4,6 l=8,9 r");
			assertNotNull(carol.receive(85, WAIT));

			// Applying the paper broadcasts 46 with kind and value, stores the value on the room
			// and deletes the item.
			alice.send(id("inventory.items.ApplyRoomDecoration"), paper);
			Message decoration = carol.receive(46, WAIT);
			assertEquals("wallpaper", decoration.readStr());
			assertEquals("101", decoration.readStr());
			assertEquals(1, queryInt("SELECT COUNT(*) FROM rooms WHERE id=" + room + " AND wallpaper='101'"));
			assertEquals(0, queryInt("SELECT COUNT(*) FROM items WHERE id=" + paper));

			reload(room);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + chair + " AND x=7 AND y=3 AND rotation=2"));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + lamp + " AND wallposition=':w=4,6 l=8,9 r'"));
			enterRoom(alice, room, "");
			// An unknown item id gets no 94 within 500 ms; the real chair comes back with 94 and
			// 101 and ends with room_id 0 and no position.
			alice.send(67, 2, 999999);
			assertNull(alice.receive(94, 500));
			alice.send(67, 2, chair);
			assertNotNull(alice.receive(94, WAIT));
			assertNotNull(alice.receive(101, WAIT));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + chair + " AND room_id=0 AND x IS NULL"));
		}
	}

	@Test
	public void postItsAndDimmerKeepTheirSettings() throws Exception {
		int room = room();
		int note = item(1, 14, "FFFF33", ""), dimmer = item(1, 15, "", ""), secondDimmer = item(1, 15, "", "");
		try (StandInClient alice = login("alice")) {
			enterRoom(alice, room, "");
			alice.send(id("room.engine.PlacePostIt"), note, ":w=3,2 l=5,5 l");
			assertNotNull(alice.receive(83, WAIT));
			// The saved text splits at the first space: 9CCEFF becomes the state and "first
			// line\rsecond" the data, as the row check after the reload shows, while OpenPostIt
			// returns both joined.
			alice.send(id("room.engine.SavePostIt"), note, "9CCEFF first line\rsecond");
			awaitState(alice, 85, note, "9CCEFF");
			alice.send(id("room.engine.OpenPostIt"), note);
			Message open = alice.receive(48, WAIT);
			assertEquals("" + note, open.readStr());
			assertEquals("9CCEFF first line\rsecond", open.readStr());

			place(alice, dimmer, ":w=2,2 l=3,3 l");
			assertNotNull(alice.receive(83, WAIT));
			// A second dimmer is refused with a 161 notice.
			place(alice, secondDimmer, ":w=2,4 l=3,3 l");
			assertEquals("You can only place one roomdimmer in a room!", alice.receive(161, WAIT).readStr());
			alice.send(91, dimmer, ":w=2,6 l=3,3 l");
			assertNotNull(alice.receive(85, WAIT));
			alice.send(id("room.engine.GetRoomDimmerData"));
			Message presets = alice.receive(365, WAIT);
			// The preset reply starts with 3 and 1; after the update and the reload, the second
			// value reads 2.
			assertEquals(3, presets.readInt());
			assertEquals(1, presets.readInt());
			// The update's 2, 2, colour and 128 come back as state "2,2,2,#EA4532,128"; switching
			// changes only the leading 2 to 1.
			alice.send(id("room.engine.UpdateRoomDimmer"), 2, 2, "#EA4532", 128);
			awaitState(alice, 85, dimmer, "2,2,2,#EA4532,128");
			alice.send(id("room.engine.SwitchRoomDimmerStatus"));
			awaitState(alice, 85, dimmer, "1,2,2,#EA4532,128");

			reload(room);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + note + " AND state='9CCEFF' AND data='first line\rsecond' AND wallposition=':w=3,2 l=5,5 l'"));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + dimmer + " AND state='1,2,2,#EA4532,128' AND wallposition=':w=2,6 l=3,3 l'"));
			enterRoom(alice, room, "");
			alice.send(id("room.engine.GetRoomDimmerData"));
			Message reloaded = alice.receive(365, WAIT);
			reloaded.readInt();
			assertEquals(2, reloaded.readInt());

			alice.send(id("room.engine.DeletePostIt"), note);
			assertNotNull(alice.receive(84, WAIT));
			// The delete is checked by waiting for the row count to reach 0, not at once.
			ServerJobsTest.waitFor("SELECT COUNT(*) FROM items WHERE id=" + note, 0);
		}
	}
	/** Waits for a status update (34) of the client's room containing the text. */
	static String awaitStatus(StandInClient client, String text) throws Exception {
		return await(client, 34, status -> status.text().contains(text)).text();
	}

	/** Walks the avatar to the tile and waits until it stands there. */
	static void walk(StandInClient client, int x, int y) throws Exception {
		// Clearing first stops an older status for the same tile from satisfying the wait.
		client.clear();
		client.send(75, x, y);
		// The sleep gives the avatar time to finish the step announced by the mv status.
		awaitStatus(client, "mv " + x + "," + y + ",");
		Thread.sleep(600);
	}

	/** Uses the item once, which walks the avatar to the tile in front of it, then again from there. */
	static void useFromFront(StandInClient client, int type, int itemId, int x, int y) throws Exception {
		client.send(type, itemId);
		awaitStatus(client, "mv " + x + "," + y + ",");
		Thread.sleep(600);
		client.send(type, itemId);
	}

	@Test
	public void interactiveFurnitureActsAndKeepsItsState() throws Exception {
		int room = room();
		int dice = item(1, 6, "0", ""), bottle = item(1, 7, "0", ""), lamp = item(1, 8, "0", ""), wallLamp = item(1, 9, "0", "");
		int wheel = item(1, 13, "0", ""), fridge = item(1, 12, "0", ""), chair = item(1, 1, "0", ""), bed = item(1, 2, "0", "");
		int roller = item(1, 4, "0", ""), door = item(1, 11, "0", "");
		try (StandInClient alice = login("alice"); StandInClient carol = login("carol")) {
			enterRoom(alice, room, "");
			enterRoom(carol, room, "");
			place(alice, dice, "5 2 0");
			place(alice, bottle, "7 2 0");
			place(alice, lamp, "9 2 0");
			place(alice, wallLamp, ":w=3,5 l=4,2 l");
			place(alice, wheel, ":w=5,5 l=4,2 l");
			place(alice, fridge, "10 6 2");
			place(alice, chair, "5 7 0");
			place(alice, bed, "6 7 0");
			place(alice, roller, "8 7 2");
			place(alice, door, "8 4 2");

			alice.send(id("room.items.ThrowDice"), dice);
			// Thrown from afar, the dice does not change, so no 95 arrives within a second.
			assertNull(alice.receive(95, 1000));
			walk(alice, 5, 3);
			alice.send(id("room.items.ThrowDice"), dice);
			// Rolling shows state -1; after 2.5 s the state read straight from the room instance
			// must be a face from 1 to 6.
			awaitState(carol, 95, dice, "-1");
			Thread.sleep(2500);
			int face = Integer.parseInt(RoomManager.getInstance().getRoomInstance(room, false).getFloorItem(dice).state);
			assertTrue(face >= 1 && face <= 6);
			alice.send(id("room.items.CloseDice"), dice);
			awaitState(carol, 95, dice, "0");

			walk(alice, 7, 3);
			alice.send(id("room.items.SetRandomState"), bottle);
			awaitState(carol, 95, bottle, "-1");

			// Both users send the toggle; the state 1 kept after the reload shows that only one of
			// them took effect.
			carol.send(392, lamp);
			alice.send(392, lamp);
			awaitState(carol, 95, lamp, "1");
			alice.send(id("room.engine.UseWallItem"), wallLamp);
			awaitState(carol, 85, wallLamp, "1");
			alice.send(id("room.items.SpinWheelOfFortune"), wheel);
			awaitState(carol, 85, wheel, "-1");

			useFromFront(alice, 393, fridge, 11, 6);
			// The second int of the 482 reply must be 1, 6 or 15.
			Message drink = carol.receive(482, 3 * WAIT);
			drink.readInt();
			assertTrue(java.util.Arrays.asList(1, 6, 15).contains(drink.readInt()));

			walk(alice, 5, 7);
			// Standing on the chair shows sit in carol's status updates; standing on the bed shows
			// lay.
			assertTrue(awaitStatus(carol, "sit 1.0").length() > 0);
			walk(alice, 6, 7);
			assertTrue(awaitStatus(carol, "lay 1.0 null").length() > 0);

			alice.send(75, 8, 7);
			// The roller at 8,7 with rotation 2 moves alice on: the 230 message holds from 8,7 and
			// to 9,7.
			Message rolled = carol.receive(230, 4 * WAIT);
			assertEquals(8, rolled.readInt());
			assertEquals(7, rolled.readInt());
			assertEquals(9, rolled.readInt());
			assertEquals(7, rolled.readInt());

			// Using the door at 8,4 from 9,4 takes alice through to 7,4.
			useFromFront(alice, id("room.items.EnterOneWayDoor"), door, 9, 4);
			awaitStatus(alice, "mv 7,4,");

			reload(room);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + lamp + " AND state='1'"));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + wallLamp + " AND state='1'"));
			// The dice was closed to 0 before the reload, and both lamps kept state 1.
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + dice + " AND state='0'"));
		}
	}
	@Test
	public void teleportersCarryUsersWithinAndAcrossRooms() throws Exception {
		int room = room(), other = room();
		// Linked teleporters hold the partner's id in data. a can only point to b once b exists,
		// so both pairs are completed by the updates below.
		int a = item(1, 10, "0", ""), b = item(1, 10, "0", "" + a), c = item(1, 10, "0", ""), d = item(1, 10, "0", "" + c), unlinked = item(1, 10, "0", "");
		TestServer.sql("UPDATE items SET data='" + b + "' WHERE id=" + a);
		TestServer.sql("UPDATE items SET data='" + d + "' WHERE id=" + c);
		try (StandInClient alice = login("alice")) {
			enterRoom(alice, other, "");
			place(alice, d, "6 6 4");
			enterRoom(alice, room, "");
			place(alice, a, "6 2 4");
			place(alice, b, "9 7 0");
			place(alice, c, "5 7 2");

			place(alice, unlinked, "8 3 4");
			// An unlinked teleporter answers with a 161 notice and then a status moving alice to
			// 8,4 again.
			useFromFront(alice, 392, unlinked, 8, 4);
			assertEquals("Teleporter xx: no link", alice.receive(161, 4 * WAIT).readStr());
			awaitStatus(alice, "mv 8,4,");

			useFromFront(alice, 392, a, 6, 3);
			// a sends alice out beside its partner b at 9,7, onto 9,6.
			awaitStatus(alice, "mv 9,6,");

			useFromFront(alice, 392, c, 6, 7);
			// d, the partner of c, is in the other room, so alice gets a 69 with its model and
			// completes entry with 390 and 126, arriving at 6,7.
			assertEquals("model_a", alice.receive(69, 4 * WAIT).readStr());
			alice.send(390);
			alice.send(126);
			awaitStatus(alice, "mv 6,7,");
			// After the trip the session's teleporter id is back to 0.
			assertEquals(0, TestServer.get().getSessionMgr().getSessionByUserId(1).authenticatedTeleporterId);

			alice.send(391, 3, "wrong");
			// The teleport leaves no way past a wrong password for room 3.
			assertEquals(-100002, alice.receive(33, WAIT).readInt());
		}
	}

	@Test
	public void presentsOpenAndExchangeItemsPayOnce() throws Exception {
		int room = room();
		// Opening turns data 1/alice into an inventory item of definition 1 with state alice, as
		// the row check below shows.
		int present = item(1, 16, "!Happy birthday", "1/alice"), coin = item(1, 18, "0", ""), lamp = item(1, 8, "0", "");
		try (StandInClient alice = login("alice")) {
			enterRoom(alice, room, "");
			place(alice, present, "5 2 0");
			place(alice, coin, "7 2 0");
			place(alice, lamp, "8 2 0");
			// One 93 per placement must arrive before the items are used.
			assertNotNull(alice.receive(93, WAIT));
			assertNotNull(alice.receive(93, WAIT));
			assertNotNull(alice.receive(93, WAIT));

			alice.send(id("room.items.OpenPresent"), present);
			assertEquals(present, alice.receive(219, WAIT).readInt());
			assertTrue(alice.receive(129, WAIT).text().contains("Chair"));
			assertNotNull(alice.receive(101, WAIT));
			assertEquals(0, queryInt("SELECT COUNT(*) FROM items WHERE id=" + present));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE owner_id=1 AND room_id=0 AND definition_id=1 AND state='alice'"));

			int credits = queryInt("SELECT credits FROM users WHERE id=1");
			// A lamp's data ('2', its states) is no credit value: only exchange items pay out.
			alice.send(id("room.items.RedeemExchangeItem"), lamp);
			assertNull(alice.receive(6, 500));
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + lamp + " AND room_id=" + room));
			alice.send(id("room.items.RedeemExchangeItem"), coin);
			// The coin pays 10 once, sent as a decimal string; the second redeem gets no reply,
			// and the balance stays at credits + 10.
			assertEquals((credits + 10) + ".0", alice.receive(6, WAIT).readStr());
			alice.send(id("room.items.RedeemExchangeItem"), coin);
			assertNull(alice.receive(6, 500));
			assertEquals(credits + 10, queryInt("SELECT credits FROM users WHERE id=1"));
			assertEquals(0, queryInt("SELECT COUNT(*) FROM items WHERE id=" + coin));
		}
	}
	/** Configures a wired item: 651-style fields (params, text, selected items, [delay,] selection type). */
	static void wire(StandInClient client, String handler, int itemId, int[] params, String text, int[] selected, boolean isAction) throws Exception {
		// Example: wire(client, "UpdateTrigger", stepOn, [], "", [plate], false) sends stepOn, 0,
		// "", 1, plate, 0; an action adds one more 0 before the last one.
		java.util.List<Object> fields = new java.util.ArrayList<Object>();
		fields.add(itemId);
		fields.add(params.length);
		for (int param : params) fields.add(param);
		fields.add(text);
		fields.add(selected.length);
		for (int id : selected) fields.add(id);
		if (isAction) fields.add(0);
		fields.add(0);
		// The message id is looked up by the handler name under userdefinedroomevents.
		client.send(id("userdefinedroomevents." + handler), fields.toArray());
	}

	/** Waits for a whisper (25) with the text. */
	static void awaitWhisper(StandInClient client, String text) throws Exception {
		await(client, 25, whisper -> whisper.text().contains(text));
	}

	@Test
	public void wiredSettingsSurviveAReloadAndTriggersRunTheirStack() throws Exception {
		int room = room();
		int plate = item(1, 5, "0", ""), lamp = item(1, 8, "0", ""), lamp2 = item(1, 8, "0", "");
		int stepOn = item(1, 22, "0", ""), onMessage = item(1, 30, "0", ""), onFurni = item(1, 35, "0", "");
		int stepOff = item(1, 23, "0", ""), offMessage = item(1, 30, "0", "");
		int says = item(1, 25, "0", ""), toggle = item(1, 29, "0", ""), snapshot = item(1, 31, "0", "");
		int enters = item(1, 26, "0", ""), welcome = item(1, 30, "0", "");
		int repeat = item(1, 27, "0", ""), toggle2 = item(1, 29, "0", "");
		int toggled = item(1, 24, "0", ""), toggledMessage = item(1, 30, "0", ""), random = item(1, 41, "0", "");
		int startTimer = item(1, 25, "0", ""), reset = item(1, 32, "0", ""), timer = item(1, 28, "0", ""), toggle3 = item(1, 29, "0", ""), lamp3 = item(1, 8, "0", "");
		int neverRepeat = item(1, 27, "0", ""), toggle4 = item(1, 29, "0", ""), lamp4 = item(1, 8, "0", "");
		int pick = item(1, 25, "0", ""), first = item(1, 30, "0", ""), second = item(1, 30, "0", ""), unseen = item(1, 42, "0", "");
		try (StandInClient alice = login("alice")) {
			enterRoom(alice, room, "");
			place(alice, plate, "5 2 0");
			place(alice, lamp, "10 2 0");
			place(alice, lamp2, "10 4 0");
			// Items placed on one tile form one stack, e.g. stepOn, onMessage and onFurni at 6,6;
			// a trigger's effects come from the items on its own tile.
			place(alice, stepOn, "6 6 0");
			place(alice, onMessage, "6 6 0");
			place(alice, onFurni, "6 6 0");
			place(alice, stepOff, "7 6 0");
			place(alice, offMessage, "7 6 0");
			place(alice, says, "8 6 0");
			place(alice, toggle, "8 6 0");
			place(alice, snapshot, "8 6 0");
			place(alice, enters, "9 6 0");
			place(alice, welcome, "9 6 0");
			place(alice, repeat, "10 8 0");
			place(alice, toggle2, "10 8 0");
			place(alice, toggled, "11 6 0");
			place(alice, toggledMessage, "11 6 0");
			place(alice, random, "11 6 0");
			place(alice, lamp3, "11 2 0");
			place(alice, startTimer, "7 8 0");
			place(alice, reset, "7 8 0");
			place(alice, timer, "8 8 0");
			place(alice, toggle3, "8 8 0");
			place(alice, lamp4, "9 3 0");
			place(alice, neverRepeat, "9 8 0");
			place(alice, toggle4, "9 8 0");
			for (int stacked : new int[] { pick, first, second, unseen }) place(alice, stacked, "6 8 0");
			// Gives the placements time to be processed before they are wired.
			Thread.sleep(500);

			// stepOn and stepOff select the plate at 5,2, and the onFurni condition selects it
			// too.
			wire(alice, "UpdateTrigger", stepOn, new int[0], "", new int[] { plate }, false);
			wire(alice, "UpdateAction", onMessage, new int[0], "You stepped on it", new int[0], true);
			wire(alice, "UpdateCondition", onFurni, new int[0], "", new int[] { plate }, false);
			wire(alice, "UpdateTrigger", stepOff, new int[0], "", new int[] { plate }, false);
			wire(alice, "UpdateAction", offMessage, new int[0], "Bye", new int[0], true);
			wire(alice, "UpdateTrigger", says, new int[] { 0 }, "open sesame", new int[0], false);
			wire(alice, "UpdateAction", toggle, new int[0], "", new int[] { lamp }, true);
			// With params 1, 0, 0 and UpdateSnapshots, the snapshot records the lamp; after the
			// reload its data must hold a mem entry starting with the lamp id.
			wire(alice, "UpdateAction", snapshot, new int[] { 1, 0, 0 }, "", new int[] { lamp }, true);
			alice.send(id("userdefinedroomevents.UpdateSnapshots"), snapshot);
			wire(alice, "UpdateTrigger", enters, new int[0], "", new int[0], false);
			wire(alice, "UpdateAction", welcome, new int[0], "Welcome", new int[0], true);
			// With param 2, the repeater makes lamp2 go to 1 and back to 0 after alice enters.
			wire(alice, "UpdateTrigger", repeat, new int[] { 2 }, "", new int[0], false);
			wire(alice, "UpdateAction", toggle2, new int[0], "", new int[] { lamp2 }, true);
			wire(alice, "UpdateTrigger", toggled, new int[0], "", new int[] { lamp }, false);
			wire(alice, "UpdateAction", toggledMessage, new int[0], "Lamp switched", new int[0], true);
			wire(alice, "UpdateTrigger", startTimer, new int[] { 0 }, "start timer", new int[0], false);
			wire(alice, "UpdateTrigger", timer, new int[] { 2 }, "", new int[0], false);
			wire(alice, "UpdateAction", toggle3, new int[0], "", new int[] { lamp3 }, true);
			wire(alice, "UpdateTrigger", neverRepeat, new int[] { 0 }, "", new int[0], false);
			wire(alice, "UpdateAction", toggle4, new int[0], "", new int[] { lamp4 }, true);
			wire(alice, "UpdateTrigger", pick, new int[] { 0 }, "pick one", new int[0], false);
			wire(alice, "UpdateAction", first, new int[0], "First", new int[0], true);
			wire(alice, "UpdateAction", second, new int[0], "Second", new int[0], true);
			alice.send(392, random);
			Thread.sleep(500);

			reload(room);
			// Trigger selections persist as JSON of the form {"ids":[...]}.
			assertTrue(queryInt("SELECT COUNT(*) FROM items WHERE id=" + stepOn + " AND data='{\"ids\":[" + plate + "]}'") == 1);
			assertEquals(1, queryInt("SELECT COUNT(*) FROM items WHERE id=" + snapshot + " AND data LIKE '%\"mem\":[[" + lamp + ",%'"));

			enterRoom(alice, room, "");
			// Entering fires the enters stack, whose action whispers Welcome.
			awaitWhisper(alice, "Welcome");
			awaitState(alice, 95, lamp2, "1");
			awaitState(alice, 95, lamp2, "0");

			// Stepping onto the plate fires stepOn while its onFurni condition holds; stepping off
			// to 5,3 fires stepOff.
			walk(alice, 5, 2);
			awaitWhisper(alice, "You stepped on it");
			walk(alice, 5, 3);
			awaitWhisper(alice, "Bye");

			alice.clear();
			alice.send(52, "open sesame");
			awaitWhisper(alice, "open sesame");
			awaitState(alice, 95, lamp, "1");
			// The said phrase reached alice as a whisper, and no 24 chat is broadcast.
			assertNull(alice.receive(24, 300));

			// alice's own toggle of lamp fires the toggled stack.
			alice.send(392, lamp);
			awaitState(alice, 95, lamp, "0");
			awaitWhisper(alice, "Lamp switched");

			// The phrase fires startTimer's stack; the timer at 8,8 with param 2 then switches
			// lamp3 to 1.
			alice.send(52, "start timer");
			awaitState(alice, 95, lamp3, "1");
			// A periodic trigger with 0 pulses never fires.
			Thread.sleep(1500);
			// receive with 0 only drains what is already queued; none of it may concern lamp4.
			for (Message update; (update = alice.receive(95, 0)) != null;) assertTrue(update.readInt() != lamp4);

			// With the unused-action addon, each fire runs one action that has not run in this round.
			java.util.Set<String> shown = new java.util.HashSet<String>();
			// Each round must add a whisper text not seen before, so after two fires First and
			// Second have each been shown once.
			for (int fire = 1; fire <= 2; fire++) {
				alice.clear();
				alice.send(52, "pick one");
				Thread.sleep(1000);
				for (Message whisper; (whisper = alice.receive(25, 0)) != null;)
					if (whisper.text().contains("First") || whisper.text().contains("Second")) assertTrue(shown.add(whisper.text()));
				assertEquals(fire, shown.size());
			}
		}
	}
}
