/*
 * Loads achievement definitions from the database into an in-memory map and records unlocks per
 * user. The map starts empty, so lookups and unlocks find nothing until reload runs. An unlock
 * clamps the level, rewrites the user's row and credits pixels to the loaded user. When the user
 * has a live session, it also updates the session's cached levels and sends a notification with
 * the new and previous badge codes.
 */
package mirolor.game.users.achievements;

import mirolor.ServerInstance;
import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.core.Logger;
import mirolor.game.users.User;
import mirolor.game.users.UserManager;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLDatabase;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class AchievementManager
{
	private Map<Integer, Achievement> achievements;
	
	public AchievementManager()
	{
		this.achievements = Collections.emptyMap();
	}
	
	public void reload()
	{
		// The new set is built in a local map and assigned to the field only after every row is
		// read.
		Map<Integer, Achievement> tmpAchievements = new HashMap<>();
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM achievements");
		
		while (result.row())
		{
			Achievement ach = new Achievement();
			ach.id = result.getInt("id");
			ach.maxLevel = result.getInt("max_level");
			ach.badge = result.getString("badge");
			ach.badgeDynamicLevel = result.getBoolean("badge_dynamiclevel");
			ach.pixelsBase = result.getInt("pixels_base");
			ach.pixelsMultiplier = result.getFloat("pixels_multiplier");
			
			tmpAchievements.put(ach.id, ach);
		}
		
		result.release();
		
		this.achievements = Collections.unmodifiableMap(tmpAchievements);
		Logger.getInstance().info("AchievementMgr", String.format("Reloaded %d achievements.", this.achievements.size()));
	}
	
	public Achievement getAchievement(int achievementId)
	{
		return this.achievements.get(achievementId);
	}
	
	public Collection<Achievement> getAllAchievements()
	{
		return this.achievements.values();
	}
	
	/**
	 * Maps each achievement id to the user's stored level; the map is empty when the user has no
	 * rows.
	 */
	public Map<Integer, Integer> getAchievementsForUser(int userId)
	{
		Map<Integer, Integer> achs = new HashMap<>();
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT achievement_id,level FROM user_achievements WHERE user_id=" + userId);
		
		while (result.row())
		{
			achs.put(result.getInt("achievement_id"), result.getInt("level"));
		}
		
		result.release();
		
		return achs;
	}
	
	public void unlockAchievementForUser(int userId, int achievementId)
	{
		this.unlockAchievementForUser(userId, achievementId, Achievement.START_LEVEL);
	}
	
	public void unlockAchievementForUser(int userId, int achievementId, int level)
	{
		User user = UserManager.getInstance().getUserById(userId);
		Achievement ach = this.getAchievement(achievementId);
		
		// The unlock is silently dropped when the user manager does not return the user or the
		// achievement id was not loaded.
		if (user == null || ach == null)
		{
			return;
		}
		
		// A level above the maximum is clamped. For example, level 7 with a maximum of 5 is
		// stored, rewarded and reported as 5.
		if (level > ach.maxLevel)
		{
			level = ach.maxLevel;
		}
		
		int pixels = ach.getPixels(level);
		SQLDatabase db = ServerInstance.get().getDb();
		
		// Deleting before inserting leaves one row for this user and achievement, replacing any
		// earlier level instead of adding a second.
		db.execute("DELETE FROM user_achievements WHERE user_id=" + userId + " AND achievement_id=" + achievementId);
		db.execute("INSERT INTO user_achievements(user_id,achievement_id,level) VALUES (" + userId + "," + achievementId + "," + level + ")");
		
		// The full reward for the level is added on every call, so unlocking the same achievement
		// again pays again.
		user.pixels += pixels;
		user.saveCreditsAndPixels();
		
		Session session = SessionManager.getInstance().getSessionByUserId(userId);
		if (session != null)
		{
			session.getUser().achievements.put(achievementId, level);
			
			ServerMessage msg = new ServerMessage(EServerMessage.AchievementNotification);
			msg.appendInt(achievementId);
			msg.appendInt(level);
			
			msg.appendStr(ach.getBadge(level));
			
			// At the first level the previous badge is sent as an empty string. Otherwise it is
			// the code for level - 1; a dynamic badge "ACH" at level 3 sends "ACH3" and "ACH2".
			if (level == Achievement.START_LEVEL)
			{
				msg.appendStr("");
			}
			else
			{
				msg.appendStr(ach.getBadge(level - 1));
			}
			
			session.send(msg);
			session.sendPixelsAddedNotif(pixels);
		}
	}
	
	private static final AchievementManager instance = new AchievementManager();
	
	public static final AchievementManager getInstance()
	{
		return instance;
	}
}
