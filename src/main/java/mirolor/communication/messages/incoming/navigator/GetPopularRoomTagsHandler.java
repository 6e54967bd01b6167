package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

import java.util.Random;

/**
 * Replies with message 452 and a tag count. The tag array is empty, so the count is 0 and no
 * entries follow.
 */
public class GetPopularRoomTagsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		String[] tags = new String[0];

		response.init(452);
		response.appendInt(tags.length);
		for (String tag : tags) {
			response.appendStr(tag);
			response.appendInt(new Random().nextInt(5) + 1);
		}
		session.send(response);
	}
}
