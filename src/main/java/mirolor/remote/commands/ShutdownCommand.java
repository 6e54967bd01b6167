/*
 * Handles a remote shutdown by parsing the issuer, delay and message, logging the action and
 * notifying all sessions. It then stops the server instance after the delay from a low-priority
 * background thread, so the handler returns at once.
 */
package mirolor.remote.commands;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.game.access.AccessControl;
import mirolor.remote.RemoteCommandHandler;
import mirolor.sessions.SessionManager;


public class ShutdownCommand implements RemoteCommandHandler
{
	@Override
	public void handle(String payload)
	{
		// Three tab-separated fields are required: issuer id, delay in seconds and message; the
		// limit of 3 keeps tabs inside the message.
		String[] args = payload.split(ARG_DELIMITER, 3);
		int issuerId = Integer.parseInt(args[0]);
		final int timeoutSeconds = Integer.parseInt(args[1]);
		String message = args[2];
		final ServerInstance instance = ServerInstance.get();
		
		// Log
		AccessControl.getInstance().logUserAction(issuerId, 0, "shutdown", message);
		
		// Send notice to all clients
		SessionManager.getInstance().sendNotifToAll(String.format(
				"mirolor is shutting down!\r\r%s\r\rYou will be disconnected soon....", message));
		
		// Sequence will be started in separate thread
		Thread thread = new Thread()
		{
			@Override
			public void run()
			{
				// Wait
				Logger.getInstance().info("ConsoleFrontend", String.format("Entering shutdown sequence in %d seconds...", timeoutSeconds));
				// If the thread is interrupted the wait ends early, and stop still runs.
				try {
					Thread.sleep(timeoutSeconds * 1000);
				}
				catch (InterruptedException ex) {
				}
				
				instance.stop("remote shutdown");
			}
		};
		thread.setPriority(Thread.MIN_PRIORITY);
		thread.start();
	}
}
