/*
 * Broadcasts a notice to every session and records it as a servcast user action.
 */
package mirolor.remote.commands;

import mirolor.game.access.AccessControl;
import mirolor.remote.RemoteCommandHandler;
import mirolor.sessions.SessionManager;

public class ServcastCommand implements RemoteCommandHandler
{
	@Override
	public void handle(String payload)
	{
		// The payload holds a tab-separated issuer id, message and optional URL; the limit of 3
		// keeps any tabs inside the URL, and url is null when only two fields arrive.
		String[] args = payload.split(ARG_DELIMITER, 3);
		int issuerId = Integer.parseInt(args[0]);
		String message = args[1];
		String url = (args.length >= 3) ? args[2] : null;
		
		// Send notif to all clients
		SessionManager.getInstance().sendNotifToAll(message, url);
		
		// Log
		AccessControl.getInstance().logUserAction(issuerId, 0, "servcast", message);
	}
}
