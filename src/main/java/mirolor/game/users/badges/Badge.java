/*
 * An owned badge and its slot; a positive slot means equipped.
 */
package mirolor.game.users.badges;

public final class Badge
{
	public byte slot;
	public String code;
	
	public boolean isEquipped()
	{
		if (this.slot > 0)
		{
			return true;
		}
		else
		{
			return false;
		}
	}
}
