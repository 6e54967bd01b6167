/*
 * One timed avatar effect owned by a user, mirrored in the user_effects table. The countdown
 * starts only when enable is called. getTimeLeft reports the seconds remaining, and hasExpired
 * becomes true once that reaches zero.
 */
package mirolor.game.users.effects;

import mirolor.ServerInstance;
import mirolor.storage.SQLHelper;

public final class AvatarEffect
{
	public int userId;
	public int effectId;
	public int totalDuration;
	public boolean enabled;
	public long enabledAt;
	
	public int getTimeLeft()
	{
		if (this.enabled)
		{
			// Elapsed time is truncated to whole seconds. An effect enabled 90.6 s ago with a 60 s
			// duration gives 90, so 0 is returned.
			int timeSinceEnabling = (int)((System.currentTimeMillis() - this.enabledAt) / 1000);
			
			if (timeSinceEnabling >= this.totalDuration)
			{
				return 0;
			}
			else
			{
				return this.totalDuration - timeSinceEnabling;
			}
		}
		else
		{
			// -1 marks an effect that is not yet enabled, which keeps hasExpired false.
			return -1;
		}
	}
	
	public boolean hasExpired()
	{
		if (this.getTimeLeft() == 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
	
	public void enable()
	{
		this.enabled = true;
		this.enabledAt = System.currentTimeMillis();
		
		ServerInstance.get().getDb().execute("UPDATE user_effects SET enabled=1,enabled_at='" + SQLHelper.formatDate(this.enabledAt) + "' WHERE user_id=" + this.userId + " AND effect_id=" + this.effectId);
	}
	
	public void insert()
	{
		ServerInstance.get().getDb().execute("INSERT INTO user_effects(user_id,effect_id,total_duration) VALUES ("
			+ this.userId + "," + this.effectId + "," + this.totalDuration + ")");
	}
	
	public void delete()
	{
		ServerInstance.get().getDb().execute("DELETE FROM user_effects WHERE user_id=" + this.userId + " AND effect_id=" + this.effectId);
	}
}
