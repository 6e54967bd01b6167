/*
 * Moves a pet the user owns out of their current room and back into their pet inventory.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.pets.RoomPet;
import mirolor.sessions.Session;

public class PickUpPetHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		int petId = request.readInt();
		RoomPet pet = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);
		
		if (pet == null) {
			return;
		} else if (session.getUser().id != pet.getInfo().ownerId) {
			return;
		}
		
		// The pet leaves the room first, its location info is then synced and saved, and only
		// after that is its Pet record added back to the inventory.
		session.getRoomInstance().removeAvatar(pet);
		pet.syncAndSaveLocationInfo();
		session.getPetInventory().addPet(pet.getInfo());
	}
}
