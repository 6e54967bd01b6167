/*
 * Builds a tag list from both tag columns of every room and sends it with a small random number
 * beside each tag.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.ServerInstance;
import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;
import mirolor.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Replies with message 452, the tag count and the tags the rooms carry, most used first.
 */
public class GetPopularRoomTagsHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		List<String> tags = new ArrayList<String>();
		// UNION ALL stacks both tag columns, so a tag counts once for each room slot that holds
		// it. Empty tags are dropped, and tags with equal counts are ordered by their text.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT tag FROM (SELECT tag1 AS tag FROM rooms UNION ALL SELECT tag2 FROM rooms) t WHERE tag<>'' GROUP BY tag ORDER BY COUNT(*) DESC, tag");
		while (result.row()) {
			tags.add(result.getString("tag"));
		}
		// The result is released after all rows are read and before the reply is built.
		result.release();

		response.init(EServerMessage.PopularRoomTagsResult);
		response.appendInt(tags.size());
		for (String tag : tags) {
			response.appendStr(tag);
			// nextInt(5) gives 0 to 4, so each tag is paired with a value from 1 to 5, drawn fresh
			// for every tag.
			response.appendInt(new Random().nextInt(5) + 1);
		}
		session.send(response);
	}
}
