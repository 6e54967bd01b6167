/*
 * Runs as a background loop that about once a second checks the effects of each session currently
 * in a room and stops those that have expired. An interrupt during the sleep ends the loop.
 */
package mirolor.game.users.effects;

import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;

public class EffectExpirationChecker extends Thread
{
	@Override
	public void run()
	{
		while (this.isAlive())
		{
			for (Session session : SessionManager.getInstance().getAllSessions())
			{
				if (!session.inRoom())
				{
					continue;
				}
				
				EffectInventory effects = session.getEffectInventory();
				if (effects == null)
				{
					continue;
				}
				
				effects.checkAndStopExpiredEffects();
			}
			
			try
			{
				Thread.sleep(1000);
			}
			catch (InterruptedException e)
			{
				break;
			}
		}
	}
}
