/*
 * Holds one achievement definition and derives, for a given level, the badge code and the pixel
 * reward.
 */
package mirolor.game.users.achievements;

public final class Achievement
{
	public static final int START_LEVEL = 1;
	
	public int id;
	public int maxLevel;
	public String badge;
	public boolean badgeDynamicLevel;
	public int pixelsBase;
	public float pixelsMultiplier;
	
	public String getBadge(int level)
	{
		if (this.badgeDynamicLevel)
		{
			return this.badge + level;
		}
		else
		{
			return this.badge;
		}
	}
	
	public int getPixels(int level)
	{
		// The sum is truncated toward zero. For example, base 10 with multiplier 2.5 at level 3
		// gives (int)17.5 = 17.
		return (int)(this.pixelsBase + (level * this.pixelsMultiplier));
	}
}
