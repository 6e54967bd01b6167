package mirolor.remote;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.core.Registry;
import mirolor.storage.DatabaseResult;

/**
 * Contains mappings of remote commands to their handlers.
 */
public final class RemoteCmdRegistry
{
	private static final Registry<String, RemoteCommandHandler> registry = new Registry<String, RemoteCommandHandler>();

	public static final Registry<String, RemoteCommandHandler> get()
	{
		return registry;
	}
	
	/**
	 * Reloads the registry with entries from the database.
	 */
	@SuppressWarnings("unchecked")
	public static void reload()
	{
		RemoteCommandHandler handler;
		DatabaseResult result;
		
		
		// Clear existing entries
		registry.clear();
		
		// Load entries from database
		result = ServerInstance.get().getDb()
				.query("SELECT * FROM system_remotecommands WHERE enabled=1");
		
		while (result.row()) {
			String className = result.getString("class");

			try {
				// Create instance

				Class<RemoteCommandHandler> c = (Class<RemoteCommandHandler>) Class.forName("mirolor.remote.commands." + className);
				handler = c.newInstance();

				registry.register(result.getString("command"), handler);
			}
			catch (Exception ex) {
				Logger.getInstance().error("RemoteCmdRegistry", String.format("Error registering remotecommand '%s'.", className), ex);
			}
		}
		
		result.release();
		
		// Info message
		Logger.getInstance().info("RemoteCmdRegistry", String.format("Loaded %d entries.", registry.count()));
	}
}
