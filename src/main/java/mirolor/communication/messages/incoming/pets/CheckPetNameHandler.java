/*
 * Checks a proposed pet name with PetUtil.validatePetName and replies with one result code: 0 when
 * the name passes and 2 when it fails.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.pets.PetUtil;
import mirolor.sessions.Session;

public class CheckPetNameHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		String name = request.readStr();

		int errorCode = 0;
		if (!PetUtil.validatePetName(name)) {
			errorCode = 2;
		}
		
		response.init(EServerMessageAlternate.CATALOG_VERIFY_PET_NAME_RESULT);
		response.appendInt(errorCode);
		session.send(response);
	}
}
