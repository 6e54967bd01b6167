package mirolor.game.users;

import mirolor.ServerInstance;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides utility methods to look up users, etc.
 */
public final class UserManager
{
	/**
	 * Looks among connected sessions first, then falls back to the database.
	 */
	public final User getUserById(int id)
	{
		return this.getUserById(id, true);
	}
	
	/**
	 * Get a user by its database ID.
	 */
	public User getUserById(int id, boolean lookIntoConnectedUsers)
	{
		// If the user is online, it should be in our session manager.
		if (lookIntoConnectedUsers)
		{
			// An online user is taken from its session, with no database read.
			Session sess = SessionManager.getInstance().getSessionByUserId(id);
			if (sess != null)
				return sess.getUser(); // Done.
		}

		// Ok, query the database.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM users WHERE id=" + id);
		// Null when no row has this id.
		User user = result.row() ? User.parse(result) : null;
		result.release();
		return user;
	}
	
	/**
	 * Get a user by its username.
	 */
	public User getUserByUsername(String username, boolean lookIntoConnectedUsers)
	{
		if (lookIntoConnectedUsers)
		{
			// Do check out our active sessions.
			Session sess = SessionManager.getInstance().getSessionByUsername(username);
			if (sess != null)
				return sess.getUser(); // Done.
		}

		// Ok, query the database.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM users WHERE username='" + SQLHelper.escape(username)
				+ "'");

		User user = result.row() ? User.parse(result) : null;
		result.release();
		
		return user;
	}
	
	/**
	 * Gets a user by its auth ticket.
	 */
	public User getUserByAuthTicket(String ssoTicket)
	{
		// Only the database is consulted, and updateLastOnline clears the ticket. Null when
		// nothing matches.
		DatabaseResult dbLoader = ServerInstance.get().getDb().query("SELECT * FROM users WHERE auth_ticket='"
				+ SQLHelper.escape(ssoTicket) + "'");

		User user = dbLoader.row() ? User.parse(dbLoader) : null;
		dbLoader.release();
		
		return user;
	}
	
	/**
	 * Get user ID (database row) from a username.
	 */
	public int getUserId(String username)
	{
		DatabaseResult dbLoader = ServerInstance.get().getDb().query("SELECT id FROM users WHERE username='"
				+ SQLHelper.escape(username) + "'");

		// 0 when no user has this name, so callers must treat 0 as not found.
		int id = dbLoader.row() ? dbLoader.getInt("id") : 0;
		dbLoader.release();
		return id;
	}
	
	/**
	 * Gets a username from a user ID.
	 */
	public String getUsername(int uid)
	{
		DatabaseResult dbLoader = ServerInstance.get().getDb().query("SELECT username FROM users WHERE id=" + uid);
		// Null when no row has this id.
		String username = dbLoader.row() ? dbLoader.getString("username") : null;
		dbLoader.release();
		
		return username;
	}
	
	/**
	 * Logs a credit transaction to the database.
	 */
	public void logCreditTransaction(int userId, int amount, String description)
	{
		// The timestamp comes from the server clock at logging time. The amount is stored with the
		// sign it is given.
		ServerInstance.get().getDb().execute("INSERT INTO user_transactions(user_id,timestamp,description,amount) VALUES ("
				+ userId + ",'" + SQLHelper.getDateTimeStr() + "','" + SQLHelper.escape(description) + "'," + amount + ")");
	}
	
	/**
	 * Gets a list of tags associated to the specified user.
	 */
	public List<String> getTagsForUser(int userId)
	{
		// Returns an empty list, never null, when the user has no tags.
		List<String> tags = new ArrayList<String>(10);
		DatabaseResult dbLoader = ServerInstance.get().getDb().query("SELECT tag FROM user_tags WHERE user_id=" + userId);
		while (dbLoader.row())
			tags.add(dbLoader.getString("tag"));
		
		dbLoader.release();
		
		return tags;
	}
	
	/**
	 * Gets all of this users' outfits, that he/she saved to his Wardrobe.
	 */
	public List<WardrobeOutfit> getWardrobeForUser(int userId)
	{
		List<WardrobeOutfit> outfits = new ArrayList<WardrobeOutfit>();
		
		DatabaseResult dbLoader = ServerInstance.get().getDb().query("SELECT slot,figure,gender FROM user_wardrobe WHERE user_id=" + userId);
		while (dbLoader.row())
		{
			WardrobeOutfit outfit = new WardrobeOutfit();
			outfit.slot = dbLoader.getInt("slot");
			outfit.figure = dbLoader.getString("figure");
			// Only the first character is kept, in its stored case, unlike User.parse.
			outfit.gender = dbLoader.getString("gender").charAt(0);
			outfits.add(outfit);
		}
		dbLoader.release();
		
		return outfits;
	}
	
	/**
	 * Saves a wardrobe slot back to the database, replacing any existing entry for that slot.
	 */
	public void modifyWardrobeForUser(int userId, int slotNum, String figure, char gender)
	{
		// Delete the old outfit first.
		ServerInstance.get().getDb().execute("DELETE FROM user_wardrobe WHERE user_id=" + userId + " AND slot=" + slotNum);

		// Insert our new outfit into the database.
		ServerInstance.get().getDb().execute("INSERT INTO user_wardrobe(user_id,slot,figure,gender) VALUES ("
				+ userId + "," + slotNum + ",'" + SQLHelper.escape(figure) + "','" + SQLHelper.escape(String.valueOf(gender)) + "')");
	}
	
	// Singleton.
	private static final UserManager instance = new UserManager();
	/**
	 * One shared instance, created at class load. It holds no per-call state.
	 */
	public static final UserManager getInstance()
	{
		return instance;
	}
}
