/*
 * Callback taking a room pet, a room user and the command text.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.game.items.pets.RoomPet;
import mirolor.game.rooms.instances.RoomUser;

public interface PetCommandHandler {

	public abstract void handle(RoomPet pet, RoomUser roomUser, String command);
}
