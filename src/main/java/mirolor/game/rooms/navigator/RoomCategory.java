/*
 * Holds a navigator category's rooms and the single right a user needs to see it.
 */
package mirolor.game.rooms.navigator;

import mirolor.game.rooms.Room;
import mirolor.game.users.User;

import java.util.ArrayList;
import java.util.List;

public final class RoomCategory {
	public int id;
	public String name;
	public String requiredRight;
	public List<Room> rooms = new ArrayList<Room>();
	
	public boolean isAccessibleTo(User user) {
		// Exact match against the user's rights; RoomNavigator stores "default" when the database
		// value is blank.
		return user.rights.contains(requiredRight);
	}
}
