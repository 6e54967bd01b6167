/*
 * Sends every pet in the session's pet inventory: the count first, then each pet written by
 * appendObject.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.pets.Pet;
import mirolor.game.items.pets.PetInventory;
import mirolor.sessions.Session;

public class GetPetsInventoryHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		PetInventory inventory = session.getPetInventory();
		
		response.init(EServerMessageAlternate.INVENTORY_PETS);
		response.appendInt(inventory.getPets().size());
		for (Pet pet : inventory.getPets()) {
			response.appendObject(pet);
		}
		session.send(response);
	}
}
