package mirolor.game.chatcommands.core;

import mirolor.ServerInstance;
import mirolor.game.chatcommands.ChatCommandHandler;
import mirolor.game.util.GameError;
import mirolor.sessions.Session;

public class AboutCommand extends ChatCommandHandler {
    @Override
    public void handle(Session session, String[] params) throws GameError {
        StringBuilder notif = new StringBuilder();
        
        notif.append(ServerInstance.get().versionString()); notif.append("\r");
        notif.append("Copyright (C) 2010-2011 - Alex 'Sample'") ; notif.append("\r");
        // The double carriage return leaves a blank line before the closing hint.
        notif.append("HABBO is a registered trademark of Sulake Corporation Oy. (www.sulake.com)"); notif.append("\r\r");
        notif.append("Type :stats for system information.");  notif.append("\r");
        
        session.sendSystemNotif(notif.toString());
    }
}
