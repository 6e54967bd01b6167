/*
 * Sends the full details of a pet in the requester's current room, found under the avatar key "p"
 * plus the pet id. The fields go out in a fixed order: id, name, level, experience with the goal
 * from getExperienceGoal, energy, nutrition, lower-cased color, respect, owner id, age in days and
 * owner name.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.pets.Pet;
import mirolor.game.items.pets.RoomPet;
import mirolor.sessions.Session;

public class GetPetInfoHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		int petId = request.readInt();
		RoomPet pet = (RoomPet) session.getRoomInstance().getAvatarByAvatarKey("p" + petId);
		// An id with no pet avatar in the room returns without any reply.
		if (pet == null) {
			return;
		}
		
		Pet petInfo = pet.getInfo();
		
		response.init(EServerMessageAlternate.ROOM_PET_INFO);
		response.appendInt(petInfo.id);
		response.appendStr(petInfo.name);
		response.appendInt(petInfo.level);
		// The fixed maxima for level, energy and nutrition are written after each current value.
		response.appendInt(Pet.MAX_LEVEL); //max level
		response.appendInt(petInfo.experience);
		response.appendInt(petInfo.getExperienceGoal());//experience goal
		response.appendInt(petInfo.energy);
		response.appendInt(Pet.MAX_ENERGY); //max energy
		response.appendInt(petInfo.nutrition);
		response.appendInt(Pet.MAX_NUTRITION);//max nutrition
		// The color is lower-cased before sending, so a stored "AB" goes out as "ab".
		response.appendStr(petInfo.color.toLowerCase());
		response.appendInt(petInfo.respect);
		response.appendInt(petInfo.ownerId);
		response.appendInt(petInfo.getAgeInDays());
		response.appendStr(petInfo.ownerName);
		
		session.send(response);
	}
}
