/*
 * Lists every room category the navigator holds: first the number of categories, then one entry
 * per category.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.RoomCategory;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.sessions.Session;

import java.util.Collection;

public class GetUserFlatCatsHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		Collection<RoomCategory> categories = RoomNavigator.getInstance().getCategories();
		response.init(EServerMessage.UserFlatCats);
		response.appendInt(categories.size());
		for (RoomCategory category : categories) {
			response.appendInt(category.id);
			response.appendStr(category.name);
			// Each entry is the category id, its name and an empty string, so one category takes
			// an int and two strings.
			response.appendStr("");
		}
		session.send(response);
	}
}
