/*
 * Lists, in one system notification, the chat commands that the caller's rights allow, as returned
 * by ChatUtil.getAvailableChatCommands.
 */
package mirolor.game.chatcommands.core;

import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.util.ChatUtil;
import mirolor.game.util.GameError;
import mirolor.sessions.Session;

public class HelpCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        StringBuilder notif = new StringBuilder();
        
        notif.append("The following chatcommands are available for you:");
        notif.append("\r\r");
        
        for(ChatCommandHandler cmd : ChatUtil.getAvailableChatCommands(session.getUser().rights)) {
            // Each entry shows the command with the ':' prefix, two tabs and its description,
            // followed by a blank line.
            notif.append(ChatCommandHandler.COMMAND_HEAD); notif.append(cmd.getCommand()); notif.append("\t\t");
            notif.append(cmd.getDescription()); notif.append("\r\r");
        }
        
        notif.append("End of command list.");
        
        session.sendSystemNotif(notif.toString());
    }
}
