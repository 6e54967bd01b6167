/*
 * Loads chat command handlers from the enabled rows of the system_chatcommands table into one
 * static registry keyed by command name, which get exposes for lookup. For each row, reload
 * creates the class named in the row, passes it the row's command, description, required right and
 * syntax through initialize, then registers it under getCommand.
 */
package mirolor.game.chatcommands;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.core.Registry;
import mirolor.storage.DatabaseResult;

/**
 * Manages all available chatcommands.
 */
public final class ChatCmdRegistry {
    private static final Registry<String, ChatCommandHandler> registry = new Registry<String, ChatCommandHandler>();
    
    public static final Registry<String, ChatCommandHandler> get() {
        return registry;
    }
    
    /**
     * Reloads all chatcommands from the database.
     */
    public static void reload() {
        // Clearing first drops handlers whose rows were disabled or removed since the last load.
        registry.clear();
        
        DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM system_chatcommands WHERE enabled=1");
        
        while(result.row()) {
            String className = result.getString("class");
            
            try {
                // The class column is relative to this package, e.g. "core.HelpCommand" resolves
                // to mirolor.game.chatcommands.core.HelpCommand; a class that cannot be found or
                // created lands in the catch, and only that row is skipped.
                ChatCommandHandler handler = (ChatCommandHandler)Class.forName("mirolor.game.chatcommands." + className).newInstance();
                
                handler.initialize(result.getString("command"),
                        result.getString("description"),
                        result.getString("required_right"),
                        result.getString("syntax"));
                
                registry.register(handler.getCommand(), handler);
            } catch(Exception ex) {
                Logger.getInstance().error("ChatCmdRegistry", String.format("Error registering chatcommand '%s'." , className), ex);
            }
        }
        
        result.release();
        Logger.getInstance().info("ChatCmdRegistry", String.format("Loaded %d entries.", registry.count()));
    }
}
