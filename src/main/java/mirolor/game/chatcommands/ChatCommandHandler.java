/*
 * Base class for chat commands: initialize stores the metadata read from the database, the getters
 * expose it to the registry and to help output, and each subclass implements handle with the
 * parsed parameters.
 */
package mirolor.game.chatcommands;

import mirolor.game.util.GameError;
import mirolor.sessions.Session;

/**
 * Prototype for chatcommands.
 */
public abstract class ChatCommandHandler {
    /** The prefix for chatcommands. */
    public static final char COMMAND_HEAD = ':';
    
    private String command;
    private String description;
    private String requiredRight;
    private String[] syntax;
    
    public String getCommand() { return this.command; }
    public String getDescription() { return this.description; }
    public String getRequiredRight() { return this.requiredRight; }
    public String[] getSyntax() { return this.syntax; }
    
    public void initialize(String command, String description, String requiredRight, String syntax) {
        this.command = command;
        this.description = description;
        this.requiredRight = requiredRight;
        
        // Syntax is a comma-separated list, e.g. "username,message" becomes two entries; a null
        // syntax leaves the array null.
        if(syntax != null)
            this.syntax = syntax.split(",");
    }
    
    public abstract void handle(Session session, String[] params) throws GameError;
}
