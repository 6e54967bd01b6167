package mirolor.game.util;

public class GameError extends Exception {
	private static final long serialVersionUID = 1L;
	
	public GameError(String message) {
		super(message);
	}
	
	/**
	 * Generate a notice as sent to the user when a game error was catched.
	 * @return The notice text.
	 */
	public String generateNotif() {
		// The message is prefixed with "Error: " for the chatcommand notice.
		return (new StringBuilder("Error: ").append(this.getMessage()).toString());
	}
}
