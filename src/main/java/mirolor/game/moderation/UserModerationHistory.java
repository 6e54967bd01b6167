/*
 * Plain holder for the per-user counts filled in by getUserModerationHistory.
 */
package mirolor.game.moderation;

public final class UserModerationHistory
{
	public int userId;
	public int bans;
	public int cautions;
	public int cfhs;
	public int abusiveCfhs;
}
