/*
 * Spends one of the user's pet respect points on a pet in the current room. The pet gains one
 * respect and 10 experience, and the new respect total is broadcast to everyone in the room.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.pets.RoomPet;
import mirolor.sessions.Session;

public class RespectPetHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		// Points are checked before the pet id is read, so a user with zero or fewer points gets
		// no reply and spends nothing.
		if (session.getUser().petRespectPoints <= 0) {
			return;
		}
		
		int petId = request.readInt();
		RoomPet pet = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);
		
		// A missing pet returns before any point is spent.
		if (pet == null) {
			return;
		}
		
		session.getUser().petRespectPoints--;
		pet.getInfo().respect++;
		pet.getInfo().addExperience(10);
		
		response.init(606);
		response.appendInt(pet.getInfo().respect);
		response.appendInt(pet.getInfo().ownerId);
		response.appendInt(pet.getInfo().id);
		response.appendStr(pet.getInfo().name);
		response.appendBool(false);
		response.appendInt(10);
		response.appendBool(false);
		response.appendInt(-2);
		
		response.appendBool(true);
		response.appendStr("281");
		
		session.getRoomInstance().broadcast(response);
	}
}
