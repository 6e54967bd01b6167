/*
 * Replies with the room advertisement as an image URL and a click URL. Because ad starts as null
 * here, the reply carries two empty strings.
 */
package mirolor.communication.messages.incoming.navigator;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.RoomAdvertisement;
import mirolor.sessions.Session;

public class GetAdvertisementHandler implements RequestHandler {
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		RoomAdvertisement ad = null;
		response.init(EServerMessage.RoomAdvertisement);
		if (ad == null) {
			response.appendStr("");
			response.appendStr("");
		}
        else {
			response.appendStr(ad.imageUrl);
			response.appendStr(ad.clickUrl);
		}
		session.send(response);
	}
}
