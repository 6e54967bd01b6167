/*
 * Places a pet from the user's inventory on a room tile, saves its location and turns it to face
 * the user.
 */
package mirolor.communication.messages.incoming.pets;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.pets.Pet;
import mirolor.game.items.pets.RoomPet;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class PlacePetHandler implements RequestHandler {

	@Override
	public void handle(Session session, ClientMessage request, ServerMessage response) {
		
		int petId = request.readInt();
		int tileX = request.readInt();
		int tileY = request.readInt();
		
		RoomInstance room = session.getRoomInstance();
		// Placement goes ahead when the user has room-owner status or the room allows pets;
		// otherwise the request is dropped.
		if (!session.getRoomUser().hasRoomOwner && !room.getInfo().allowPets) {
			return;
		}
		
		RoomTile tile = room.getMap().getTile(tileX, tileY);
		// A missing, closed or water tile is rejected before the pet leaves the inventory, so a
		// refused placement never takes the pet out of it.
		if (tile == null || !tile.isOpen() || tile.is(RoomTile.WATER)) {
			return;
		}
		
		Pet petInfo = session.getPetInventory().removePet(petId);
		// An id that is not in the inventory stops here, before any avatar is created.
		if (petInfo == null) {
			return;
		}
		
		RoomPet pet = new RoomPet(petInfo);
		room.spawnAvatar(pet, tile);
		pet.syncAndSaveLocationInfo();
		
		RoomUser me = session.getRoomUser();
		pet.lookTo(me.getTile(), false);
	}
}
