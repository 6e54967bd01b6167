package mirolor.game.users;

import mirolor.ServerInstance;
import mirolor.game.access.AccessControl;
import mirolor.game.access.UserRole;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Holds one users row in memory. Field changes reach the database only through the save methods.
 */
public final class User
{
	public int id, respect, respectPoints, petRespectPoints, homeRoomId;

	// Various information: last online, status, etc.
	public String username, realName, figure, motto;
	public UserRole role;
	public long registeredTime, lastOnlineTime;
	public boolean onlineNow;

	/** Cached list of rated rooms. Will be stored in memory while the user is online. */
	public List<Integer> ratedRooms = new ArrayList<Integer>(0);
	
	/** A list of rights and the user's tags. */
	public List<String> rights, tags;

	/** Achievement data. */
	public Map<Integer, Integer> achievements;

	/** Gender. 'F' for female, 'M' or anything else for male. */
	public char gender;
	
	/** User's credits. */
	public int credits;
	
	/** User's pixels. */
	public int pixels;

	/** The level of special rights. */
	public byte specialRightsLevel;
	
	/**
	 * Database save method. Saves figure, gender and motto to the database.
	 */
	public void saveAppearance()
	{
		// String values are escaped and then quoted into the SQL. The numeric id is concatenated
		// as is.
		ServerInstance.get().getDb().execute("UPDATE users SET figure='" + SQLHelper.escape(this.figure)
				+ "',gender='" + SQLHelper.escape(String.valueOf(this.gender)) + "',motto='" + SQLHelper.escape(this.motto)
				+ "' WHERE id=" + this.id);
	}
	
	/**
	 * Database save method. Saves credits and pixels to the database.
	 */
	public void saveCreditsAndPixels()
	{
		// Writes the in-memory values over the stored ones, so any database change made since the
		// last load or reload is lost.
		ServerInstance.get().getDb().execute("UPDATE users SET credits=" + this.credits
				+ ",pixels=" + this.pixels + " WHERE id=" + this.id);
	}

	/**
	 * Reloads our credits-and-pixels data.
	 */
	public void reloadCreditsAndPixels()
	{
		DatabaseResult dbLoader = ServerInstance.get().getDb().query("SELECT credits,pixels FROM users WHERE id=" + this.id);

		// With no matching row, credits and pixels keep their current values.
		if (dbLoader.row())
		{
			this.credits = dbLoader.getInt("credits");
			this.pixels = dbLoader.getInt("pixels");
		}

		dbLoader.release();
	}
	
	/**
	 * Save home room & respect.
	 */
	public void saveMisc()
	{
		ServerInstance.get().getDb().execute("UPDATE users SET homeroom_id=" + this.homeRoomId
				+ ",respect=" + this.respect + ",respect_points=" + this.respectPoints + ",petrespect_points=" + this.petRespectPoints
				+ " WHERE id=" + this.id);
	}
	
	/**
	 * Sets last-online time and online status for this user. Also removes auth-ticket (logout).
	 *
	 * @param isOnline whether this user is online now.
	 */
	public void updateLastOnline(boolean isOnline)
	{
		this.onlineNow = isOnline;
		// The same timestamp is kept in memory and written to lastonline.
		this.lastOnlineTime = System.currentTimeMillis();
		
		// auth_ticket is cleared whether isOnline is true or false, so the old ticket no longer
		// finds this user.
		ServerInstance.get().getDb().execute("UPDATE users SET online=" + (isOnline ? '1' : '0')
				+ ",lastonline='" + SQLHelper.formatDate(this.lastOnlineTime)
				+ "',auth_ticket=NULL WHERE id=" + this.id);
	}

	/**
	 * Parses a user from the given database row.
	 */
	public static User parse(DatabaseResult row)
	{
		User user = new User();

		user.id = row.getInt("id");
		user.username = row.getString("username");
		user.realName = row.getString("realname");
		user.role = AccessControl.getInstance().getUserRole(row.getInt("role_id"));
		user.registeredTime = row.getTime("registered");
		user.lastOnlineTime = row.getTime("lastonline");
		user.onlineNow = row.getBoolean("online");

		user.figure = row.getString("figure");
		// Only exactly "F" maps to 'F'. Anything else, including "f", becomes 'M'.
		user.gender = row.getString("gender").equals("F") ? 'F' : 'M';
		user.motto  = row.getString("motto");

		user.credits = row.getInt("credits");
		user.pixels = row.getInt("pixels");
		
		user.homeRoomId   = row.getInt("homeroom_id");
		user.respect      = row.getInt("respect");
		user.respectPoints    = row.getInt("respect_points");
		user.petRespectPoints = row.getInt("petrespect_points");

		return user;
	}
}
