/*
 * Sends the command list for a pet in the user's current room, found under the avatar key "p"
 * followed by the pet id.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.pets.Pet;
import mirolor.game.items.pets.RoomPet;
import mirolor.sessions.Session;

public class GetPetCommandsHandler implements RequestHandler {
	/**
	 * Every reply writes this count and then all 64 indices, 0 to 63.
	 */
	public static final int COMMANDS = 64;
	
	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		int petId = request.readInt();
		RoomPet pet = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);
		if (pet == null) {
			return;
		}
		
		Pet petInfo = pet.getInfo();
		
		response.init(605);
		response.appendInt(petInfo.id);
		response.appendInt(COMMANDS);
		
		for (int i = 0; i < COMMANDS; i++) {
			response.appendInt(i);
		}
		
		// A second run follows with indices 0 to level minus 1, and no count of its own; a level 3
		// pet adds 0, 1 and 2.
		for (int i = 0; i < petInfo.level; i++) {
			response.appendInt(i);
		}
		
		session.send(response);
	}
}
