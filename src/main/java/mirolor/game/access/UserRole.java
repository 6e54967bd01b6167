package mirolor.game.access;

import java.util.ArrayList;
import java.util.List;

/**
 * A UserRole defines the name of a user role and lists of rights that role has.
 */
public final class UserRole
{
	// Id within the database.
	public int id;
	
	// Name of the user role. TODO: Is this even used?
	public String name;
	
	// The level of this user role. TODO: If rights are lost at lesser roles... let's assign rights to ALL users...?
	public int level;
	
	// All the rights the user may get.
	public List<String> rights;
	
	
	public UserRole()
	{
		// Rights start empty. AccessControl.reloadUserRoles fills them from role_rights.
		this.rights = new ArrayList<String>();
	}
}
