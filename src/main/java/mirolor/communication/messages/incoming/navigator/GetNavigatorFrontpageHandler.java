/*
 * Sends the navigator front page as the item count followed by each item's header and a
 * type-dependent data block. Type 4 marks a category and is followed by a false flag. Type 2 marks
 * a guest room, followed by its serialized room. Type 3 marks any other room, and a public room
 * then adds image, files, capacity and id.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.navigator.NavigatorFrontpageItem;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.sessions.Session;

import java.util.List;

public class GetNavigatorFrontpageHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		List<NavigatorFrontpageItem> fpis = RoomNavigator.getInstance().getFrontpageItems();
		response.init(EServerMessage.NavigatorFrontPageResult);
		response.appendInt(fpis.size());
		for (NavigatorFrontpageItem fpi : fpis) serializeFrontpageItem(fpi, response);
		session.send(response);
	}

	/**
	 * An item without a category must have a room, since the type and data steps read fpi.room
	 * without a null check. A room that is neither guest nor public gets type 3 and no data block.
	 */
	private void serializeFrontpageItem(NavigatorFrontpageItem fpi, ServerMessage msg) {
		msg.appendInt(fpi.id);						//	fpi id
		msg.appendStr(fpi.name);					//	name
		msg.appendStr(fpi.description);				//	desc
		msg.appendBool(fpi.showDetails);			//	show details
		msg.appendStr(fpi.name);					//	name 2
		msg.appendStr(fpi.imageExternal);			//	image
		msg.appendInt(fpi.parentId);				//	parent folder id
		// For example, a guest-room item with no category writes its current user count, then type
		// 2, then the serialized room.
		msg.appendInt((fpi.room != null) ? fpi.room.usersNow : 0);	//	user count
		msg.appendInt((fpi.category != null) ? 4 : (fpi.room.isGuestRoom() ? 2 : 3));	//	type

		//	DATA

		if (fpi.category != null) {					//	(BOOL)					always false
			msg.appendBool(false);
		} else if (fpi.room.isGuestRoom()) {		//	(ROOM DATA)
			msg.appendObject(fpi.room);
		} else if (fpi.room.isPublicRoom()) {		//	(PUBLIC ROOM DATA)
			msg.appendStr(fpi.imageExternal);			//	image
			msg.appendInt(0);
			msg.appendInt(0);
			msg.appendStr(fpi.room.files);				//	room files
			msg.appendInt(fpi.room.usersMax);			//	max users
			msg.appendInt(fpi.room.id);					//	room id
		}
	}
}
