/*
 * Keeps a user's owned badges in memory, loaded from the database, and writes their slot
 * assignments back. reload replaces the list, and equip changes a badge's slot in memory only.
 * Callers flag such changes with requireSave so that save later writes every badge's slot in one
 * batch. A slot above zero marks a badge as equipped.
 */
package mirolor.game.users.badges;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.storage.DatabaseConnection;
import mirolor.storage.DatabaseResult;

import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class BadgeInventory
{
	private int userId;
	private List<Badge> badges;
	private List<Badge> equipped;
	private boolean requiresSave;
	
	public BadgeInventory(int userId)
	{
		this.userId = userId;
		this.badges = new ArrayList<>(3);
		this.equipped = new ArrayList<>(3);
		this.requiresSave = false;
	}
	
	public void clear()
	{
		this.badges.clear();
		this.equipped.clear();
	}
	
	public void reload()
	{
		this.clear();
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT badge,slot FROM user_badges WHERE user_id=" + this.userId);
		while (result.row())
		{
			Badge badge = new Badge();
			badge.code = result.getString("badge");
			badge.slot = result.getByte("slot");
			this.badges.add(badge);
		}
		
		result.release();
	}
	
	/**
	 * Sets the slot of the first badge whose code matches and returns false when none matches.
	 * Nothing reaches the database until save.
	 */
	public boolean equip(byte slot, String badge)
	{
		for (Badge b : this.badges)
		{
			if (b.code.equals(badge))
			{
				b.slot = slot;
				return true;
			}
		}
		
		return false;
	}
	
	public void requireSave()
	{
		this.requiresSave = true;
	}
	
	public boolean requiresSave()
	{
		return this.requiresSave;
	}
	
	public void save()
	{
		DatabaseConnection conn = ServerInstance.get().getDb().getConnMgr().getConnection();
		if (conn == null)
		{
			return;
		}
		
		// One batched update is queued per owned badge, whether or not its slot changed.
		try (PreparedStatement query = conn.getInnerConnection().prepareStatement("UPDATE user_badges SET slot=? WHERE user_id=" + this.userId + " AND badge=?"))
		{
			for (Badge badge : this.badges)
			{
				query.setByte(1, badge.slot);
				query.setString(2, badge.code);
				query.addBatch();
			}
			
			query.executeBatch();
		}
		catch (SQLException ex)
		{
			Logger.getInstance().error("User", "Error saving badges.", ex);
		}
		
		// The catch only logs, so the connection is released and the flag cleared even when the
		// batch fails.
		ServerInstance.get().getDb().getConnMgr().releaseConnection(conn);
		
		this.requiresSave = false;
	}
	
	public List<Badge> getBadges()
	{
		return this.badges;
	}
	
	public List<Badge> getEquippedBadges()
	{
		// A new list is built on each call, holding badges with a positive slot in load order.
		List<Badge> equipped = new ArrayList<>(6);
		
		for (Badge badge : this.badges)
		{
			if (badge.slot > 0)
			{
				equipped.add(badge);
			}
		}
		
		return equipped;
	}
}
