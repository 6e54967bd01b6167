/*
 * Replies to a catalog product name with the races available for that pet type. The type is what
 * GameUtil.parseInt reads once "a0 pet" is removed from the name, so "a0 pet3" gives type 3.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;

public class GetPetRacesHandler implements RequestHandler {
	
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		String productName = request.readStr();
		int petType = GameUtil.parseInt(productName.replace("a0 pet", ""));
		int raceAmount = 0;

		// number of races available for each pet type
		switch (petType) {
		case 0:
			raceAmount = 25;
			break;
		case 1:
			raceAmount = 25;
			break;
		case 2:
			raceAmount = 25;
			break;
		case 3:
			raceAmount = 7;
			break;
		case 4:
			raceAmount = 4;
			break;
		case 5:
			raceAmount = 7;
			break;
		case 6:
			raceAmount = 13;
			break;
		case 7:
			raceAmount = 8;
			break;
		case 8:
			raceAmount = 13;
			break;
		case 9:
			raceAmount = 11;
			break;
		case 10:
			raceAmount = 1;
			break;
		case 11:
			raceAmount = 18;
			break;
		case 12:
			raceAmount = 10;
			break;
		case 14:
			raceAmount = 9;
			break;
		default:
			session.sendNotif("Unknown pet type!");
			return;
		}
		
		response.init(EServerMessageAlternate.CATALOG_PET_DATA);
		response.appendStr(productName);
		response.appendInt(raceAmount);
		// Each race entry is the pet type, the race index counting from 0, then true and false.
		// Type 4 thus yields four entries, with indices 0 to 3.
		for (int i = 0; i < raceAmount; i++) {
			response.appendInt(petType);
			response.appendInt(i);
			response.appendBool(true);
			response.appendBool(false);
		}
		session.send(response);
	}
}
