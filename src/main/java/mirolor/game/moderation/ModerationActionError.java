/*
 * Error thrown when a moderation action is refused; its notification wraps the reason in a fixed
 * sentence.
 */
package mirolor.game.moderation;

import mirolor.game.util.GameError;

public final class ModerationActionError extends GameError
{
	private static final long serialVersionUID = 1;
	
	public ModerationActionError(String message)
	{
		super(message);
	}
	
	@Override
	public String generateNotif()
	{
		return String.format("Moderation action failed, reason: %s.", this.getMessage());
	}
}
