package mirolor.game.access;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Access control manages the user roles and their rights, and logs user
 * logins, logouts and actions.
 */
public final class AccessControl
{
	private Map<Integer, UserRole> userRoles;
	
	public AccessControl()
	{
		// Starts empty, so getUserRole returns null rather than failing before the first reload.
		this.userRoles = Collections.emptyMap();
	}
	
	/**
	 * Reload the user roles from the database. User roles define which rights are attached to certain users.
	 * TODO: Reloading of user roles should trigger reassigning of rights to all online users.
	 */
	public void reloadUserRoles()
	{
		// Roles are built in a local map and published in one assignment at the end. Readers see
		// either the old set or the complete new one, never a half-filled map.
		final Map<Integer, UserRole> tmpRoles = new HashMap<Integer, UserRole>();
		UserRole role;
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT id,name,level FROM roles ORDER BY id ASC");
		while (result.row())
		{
			role = new UserRole();
			role.id = result.getInt("id");
			role.name = result.getString("name");
			role.level = result.getInt("level");
			
			tmpRoles.put(role.id, role);
		}
		
		// Select the rights for the user roles.
		for (final UserRole role2 : tmpRoles.values())
		{
			// The same DatabaseResult is reused for each rights query. This is fine because all
			// roles were already copied into tmpRoles.
			result.query("SELECT `right` FROM role_rights WHERE role_id=" + role2.id);
			while (result.row())
			{
				role2.rights.add(result.getString("right"));
			}
		}
		
		// One release covers the roles query and every rights query.
		result.release();
		
		// At last make the user roles known.
		this.userRoles = Collections.unmodifiableMap(tmpRoles);

		Logger.getInstance().info("AccessControl", String.format("Reloaded %d user roles.", this.userRoles.size()));
	}
	
	/**
	 * Logs a user's login.
	 * @param userId The user's Virtual ID.
	 * @param ip The user's IP.
	 * @return A record id in "user_accesslog" that can be used to log logouts.
	 */
	public int logUserLogin(int userId, String ip)
	{
		// Returns the generated key of the new row. Pass it to logUserLogout so the logout time is
		// written to the same row.
		return ServerInstance.get().getDb().executeReturnKey("INSERT INTO user_accesslog(user_id,ip,login) VALUES (" + userId + ",'" + SQLHelper.escape(ip) + "','" + SQLHelper.getDateTimeStr() + "')");
	}
	
	/**
	 * Logs a user's logout, given the record id that was received from logUserLogin.
	 * @param accessId The access id from logUserLogin.
	 */
	public void logUserLogout(int accessId)
	{
		ServerInstance.get().getDb().execute("UPDATE user_accesslog SET logout='" + SQLHelper.getDateTimeStr() + "' WHERE id=" + accessId);
	}
	
	/**
	 * Logs all kinds of user actions like sending a chat message into the database for future reference.
	 * @param issuerId The virtual ID of the issuing user.
	 * @param targetId The target ID of the action.
	 * @param action What the user did. For example "whisper".
	 * @param message What was the message the user sent? (if any)
	 */
	public void logUserAction(int issuerId, int targetId, String action, String message)
	{
		ServerInstance.get().getDb().execute("INSERT INTO system_actionlog(timestamp,issuer_id,action,target_id,message) VALUES('" + SQLHelper.getDateTimeStr() + "'," + issuerId + ",'" + SQLHelper.escape(action) + "'," + targetId + ",'" + SQLHelper.escape(message) + "')");
	}
	
	/**
	 * Retrieve a user role by its role Id.
	 * @param roleId The user role's id.
	 */
	public UserRole getUserRole(int roleId)
	{
		// Returns null for an unknown role id.
		return this.userRoles.get(roleId);
	}
	
	public Collection<UserRole> getAllUserRoles()
	{
		// Read-only view of the current map. After a reload this view still shows the old roles.
		return this.userRoles.values();
	}
	
	//
	//
	// Instantiation
	//
	//
	private static final AccessControl instance = new AccessControl();

	public static final AccessControl getInstance()
	{
		return instance;
	}
}
