package mirolor.remote;

/**
 * Implemented by classes implementing UDP remote commands.
 * <br><br>
 * Handler classes must be placed into the <i>mirolor.remote.commands</i> package;
 * they are registered by class name from the database.
 */
public interface RemoteCommandHandler
{
	public static final String ARG_DELIMITER = Character.toString('\t');
	
	
	/**
	 * Called to handle the incoming remote command.
	 * @param payload The payload delivered with the command,
	 * or <code>null</code> if no payload was passed.
	 */
	public void handle(String payload) throws Exception;
}
