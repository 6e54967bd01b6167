/*
 * Sends the help tool's category list to the requesting client: a count, then for each category
 * its id, name and the number of topics it holds. The request body is not read.
 */
package mirolor.communication.messages.incoming.help;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.help.HelpCategory;
import mirolor.game.help.HelpTool;
import mirolor.sessions.Session;

public class GetHelpCategoriesHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        HelpTool tool = HelpTool.getInstance();

        response.init(EServerMessageAlternate.HELP_CATEGORY_LIST);
        // getAllCategories is called once for the count and again for the loop, so both calls must
        // yield the same categories for the count to match.
        response.appendInt(tool.getAllCategories().size());
        for (HelpCategory hc : tool.getAllCategories()) {
            response.appendInt(hc.id);
            response.appendStr(hc.name);
            response.appendInt(hc.topics.size());
        }

        sender.send(response);
    }
}
