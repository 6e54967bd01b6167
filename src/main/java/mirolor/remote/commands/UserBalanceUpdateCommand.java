/*
 * Parses a user id from the payload, reloads that user's credits and pixels, and sends both
 * balances to their session; nothing happens when the user has no session.
 */
package mirolor.remote.commands;

import mirolor.remote.RemoteCommandHandler;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;

public class UserBalanceUpdateCommand implements RemoteCommandHandler
{
	@Override
	public void handle(String arg)
	{
		int userId = Integer.parseInt(arg);
		
		Session sess = SessionManager.getInstance().getSessionByUserId(userId);
		if (sess != null) {
			sess.getUser().reloadCreditsAndPixels();
			sess.sendCreditBalance();
			sess.sendPixelBalance();
		}
	}
}
