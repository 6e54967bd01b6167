/*
 * Parses a user id from the payload, then reloads and refreshes that user's item inventory on
 * their session; nothing happens when the user has no session.
 */
package mirolor.remote.commands;

import mirolor.remote.RemoteCommandHandler;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;

public class UserInventoryUpdateCommand implements RemoteCommandHandler
{
	@Override
	public void handle(String arg)
	{
		int userId = Integer.parseInt(arg);
		
		Session sess = SessionManager.getInstance().getSessionByUserId(userId);
		if (sess != null) {
			sess.getItemInventory().reload();
			sess.getItemInventory().refresh();
		}
	}
}
