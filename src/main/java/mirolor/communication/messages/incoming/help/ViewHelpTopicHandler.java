/*
 * Sends one help topic's full text: reads a topic id, looks it up through the help tool, and
 * replies with the id and the topic text.
 */
package mirolor.communication.messages.incoming.help;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.help.HelpTool;
import mirolor.game.help.HelpTopic;
import mirolor.sessions.Session;

public class ViewHelpTopicHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        int topicId = msg.readInt();

        HelpTopic topic = HelpTool.getInstance().getTopic(topicId);
        // An id with no matching topic ends the handler here, so the client gets nothing back.
        if (topic == null) {
            return;
        }

        response.init(EServerMessageAlternate.HELP_TOPIC);
        response.appendInt(topic.id);
        response.appendStr(topic.text);
        sender.send(response);
    }
}
