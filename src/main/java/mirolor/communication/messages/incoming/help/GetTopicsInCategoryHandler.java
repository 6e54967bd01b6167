/*
 * Answers a request for one help category's topics: reads a category id, looks it up in the help
 * tool, and sends the category id, a string field, the topic count and each topic's id and title.
 */
package mirolor.communication.messages.incoming.help;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.help.HelpCategory;
import mirolor.game.help.HelpTool;
import mirolor.game.help.HelpTopic;
import mirolor.sessions.Session;

public class GetTopicsInCategoryHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        int categoryId = msg.readInt();

        HelpCategory cat = HelpTool.getInstance().getCategory(categoryId);
        // An unknown category id ends the handler here with no reply at all.
        if (cat == null) {
            return;
        }

        response.init(EServerMessageAlternate.HELP_TOPIC_LIST);
        response.appendInt(cat.id);
        response.appendStr("");
        response.appendInt(cat.topics.size());
        for (HelpTopic t : cat.topics) {
            response.appendInt(t.id);
            response.appendStr(t.title);
        }
        sender.send(response);
    }
}
