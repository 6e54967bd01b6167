/*
 * Creates a guest room from a filtered name and a model name. An unknown model, or a failed
 * creation signalled by an id of -1, is reported to the sender as a notification; otherwise the
 * new room is confirmed to the sender.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.RoomManager;
import mirolor.game.rooms.RoomModel;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class CreateGuestRoomHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		String name = SecurityUtil.filterStr(request.readStr());
		String modelName = request.readStr();

		RoomModel model = RoomManager.getInstance().getModel(modelName);
		if (model == null) {
			session.sendNotif("Invalid room model.");
		} else {
			if (model.clubOnly) {
				// TODO: check if has HC
			}

			// The model's own name is passed rather than the raw string from the request, so what
			// is stored is the name held by the resolved model.
			int roomId = RoomManager.getInstance().createGuestRoom(session.getUser().id, name, model.name);
			if (roomId == -1) {
				session.sendNotif("The server could not create your new guestroom. Please try again later.");
			} else {
				// On success, message 59 carries the new room id and its name.
				response.init(EServerMessage.FlatCreated);
				response.appendInt(roomId);
				response.appendStr(name);
				session.send(response);
			}
		}
	}
}
