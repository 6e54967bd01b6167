/*
 * Builds the help tool's opening page for the client: two lists, important topics then known
 * issues, each written as a count followed by id and title pairs, then sends it to the sender.
 */
package mirolor.communication.messages.incoming.help;

import mirolor.ServerInstance;
import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.help.HelpTool;
import mirolor.game.help.HelpTopic;
import mirolor.sessions.Session;

public class InitHelpToolHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        // Unlike the other help handlers, which call HelpTool.getInstance(), this one gets the
        // tool from the server instance's game manager.
        HelpTool tool = ServerInstance.get().getGameMgr().getHelpTool();

        response.init(EServerMessageAlternate.HELP_HOMEPAGE);
        response.appendInt(tool.getImportantTopics().size());//important topics
        for (HelpTopic t : tool.getImportantTopics()) {
            response.appendInt(t.id);
            response.appendStr(t.title);
        }
        response.appendInt(tool.getKnownIssues().size());//known issues
        for (HelpTopic t : tool.getKnownIssues()) {
            response.appendInt(t.id);
            response.appendStr(t.title);
        }
        sender.send(response);
    }
}
