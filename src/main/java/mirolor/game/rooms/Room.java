/*
 * Mirrors one row of the rooms table: parse builds it from a query row, each save method writes
 * one group of columns back by id, and serialize writes it into an outgoing message. A room with
 * owner 0 counts as public and one with a positive owner as a guest room. parse reads the owner's
 * name only for guest rooms and the files column only for the others. compareTo orders rooms by
 * current user count alone.
 */
package mirolor.game.rooms;

import mirolor.ServerInstance;
import mirolor.communication.SerializableObject;
import mirolor.communication.ServerMessage;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

public final class Room implements SerializableObject, Comparable<Room> {
	
	public static final byte STATE_OPEN = 0;
	public static final byte STATE_DOORBELL = 1;
	public static final byte STATE_PASSWORD = 2;
	
	public int id;
	public int ownerId;
	public String ownerName;
	public String name;
	public String description;
	public String modelName;
	public String files;
	public int categoryId;
	/**
	 * Holds one of the STATE_ constants; serialize sends it as an int.
	 */
	public byte state;
	public String password;
	public int usersNow;
	public int usersMax;
	public String wallpaper;
	public String floor;
	public String landscape;
	public boolean hideWalls;
	public int rating;
	public String icon;
	/**
	 * parse always makes two entries, either of which may be null; saveSettings also accepts
	 * shorter arrays.
	 */
	public String[] tags;
	public boolean allowPets;
	public boolean allowPetsEat;
	public boolean allowWalkthrough;
	
	/**
	 * A negative owner id makes both this and isGuestRoom return false.
	 */
	public boolean isPublicRoom() {
		if(this.ownerId == 0) {
			return true;
		}
		return false;
	}
	
	public boolean isGuestRoom() {
		if(this.ownerId > 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * Writes only the settings fields. A missing tag is written as an empty one.
	 */
	public void saveSettings() {
		// Booleans are written as the characters '1' or '0'; owner, model, decoration, user count
		// and rating are left untouched.
		ServerInstance.get().getDb().execute("UPDATE rooms SET name='" + SQLHelper.escape(this.name) + "',description='" + SQLHelper.escape(this.description) + "',category_id=" + this.categoryId + ",state=" + this.state + ",password='" + SQLHelper.escape(this.password) + "',users_max=" + this.usersMax + ",icon='" + SQLHelper.escape(this.icon) + "',tag1='" + SQLHelper.escape(this.tags.length > 0 ? this.tags[0] : null) + "',tag2='" + SQLHelper.escape(this.tags.length > 1 ? this.tags[1] : null) + "',allow_pets=" + (this.allowPets ? '1' : '0') + ",allow_pets_eat=" + (this.allowPetsEat ? '1' : '0') + ",allow_walkthrough=" + (this.allowWalkthrough ? '1' : '0') + ",hide_walls=" + (this.hideWalls ? '1' : '0') + " WHERE id=" + this.id);
	}
	
	public void saveDecoration() {
		ServerInstance.get().getDb().execute("UPDATE rooms SET wallpaper='" + SQLHelper.escape(this.wallpaper) + "',floor='" + SQLHelper.escape(this.floor) + "',landscape='" + SQLHelper.escape(this.landscape) + "' WHERE id=" + this.id);
	}
	
	public void saveUserCount() {
		ServerInstance.get().getDb().execute("UPDATE rooms SET users_now=" + this.usersNow + " WHERE id=" + this.id);
	}
	
	public void saveRating() {
		ServerInstance.get().getDb().execute("UPDATE rooms SET rating=" + this.rating + " WHERE id=" + this.id);
	}
	
	/**
	 * Values are written in a fixed sequence with no names, so a reader must take them back in
	 * exactly this order.
	 */
	public void serialize(ServerMessage msg) {
		msg.appendInt(this.id);
		msg.appendBool(false); // Unknown
		msg.appendStr(this.name);
		msg.appendStr(this.ownerName);
		msg.appendInt(this.state); // 0 = Open, 1 = Doorbell, 2 = Password Protected
		msg.appendInt(this.usersNow);
		msg.appendInt(this.usersMax);
		msg.appendStr(this.description);
		msg.appendBool(true); // Unknown
		msg.appendBool(true); // Unknown
		msg.appendInt(this.rating);
		msg.appendInt(this.categoryId); // Category ID
		msg.appendStr("");
		msg.appendStrList(this.tags); // Tags
		msg.append(this.icon); // Icon
		msg.appendBool(true); // Unknown
		msg.appendBool(true); // Unknown
	}
	
	public static Room parse(DatabaseResult result) {
		Room room = new Room();
		room.id = result.getInt("id");
		room.ownerId = result.getInt("owner_id");
		// Guest-room rows leave files null and public-room rows leave ownerName null.
		if(room.ownerId > 0) {
			room.ownerName = result.getString("owner");
		}
		else {
			room.files = result.getString("files");
		}
		room.name = result.getString("name");
		room.description = result.getString("description");
		room.modelName = result.getString("model_name");
		room.categoryId = result.getInt("category_id");
		room.state = result.getByte("state");
		room.password = result.getString("password");
		room.usersNow = result.getInt("users_now");
		room.usersMax = result.getInt("users_max");
		room.wallpaper = result.getString("wallpaper");
		room.floor = result.getString("floor");
		room.landscape = result.getString("landscape");
		room.hideWalls = result.getBoolean("hide_walls");
		room.rating = result.getInt("rating");
		room.icon = result.getString("icon");
		room.tags = new String[] {
			result.getString("tag1"),
			result.getString("tag2")
		};
		room.allowPets = result.getBoolean("allow_pets");
		room.allowPetsEat = result.getBoolean("allow_pets_eat");
		room.allowWalkthrough = result.getBoolean("allow_walkthrough");
		return room;
	}

	/**
	 * Ascending by usersNow: a room with 5 users against one with 3 gives 1, so sorting puts the
	 * emptiest rooms first; rooms with equal counts compare as 0 whatever their other fields.
	 */
	public int compareTo(Room other) {
		if(this.usersNow > other.usersNow) {
			return 1;
		}
		else if(this.usersNow < other.usersNow) {
			return -1;
		}
		return 0;
	}
	
}
