/*
 * A single shared instance that reads and creates rows in the pets table, always joined with the
 * owner's username so Pet.parse can fill ownerName. createPet inserts a row and, when the owner
 * has a session, loads the new row back and adds it to that session's pet inventory.
 */
package mirolor.game.items.pets;

import mirolor.ServerInstance;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.List;

public final class PetManager
{
	public Pet getPetById(int petId)
	{
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE p.id=" + petId);
		// Returns null when no pet has this id.
		Pet pet = result.row() ? Pet.parse(result) : null;
		result.release();
		return pet;
	}	
	
	public void createPet(int userId, String name, int type, int breed, String color)
	{
		int experience = 0;
		// A new pet starts with full energy and with zero experience, nutrition and respect, which
		// makes it level 1.
		int energy = Pet.MAX_ENERGY;
		int nutrition = 0;
		int respect = 0;
		
		// The name and color are escaped before quoting; the numeric values are concatenated as
		// they are. The generated key becomes the new pet's id.
		int petId = ServerInstance.get().getDb().executeReturnKey("INSERT INTO pets(name,type,breed,color,experience,energy,nutrition,respect,owner_id,created_at) VALUES ('" + SQLHelper.escape(name) + "'," + type + "," + breed + ",'" + SQLHelper.escape(color) + "'," + experience + "," + energy + "," + nutrition + "," + respect + "," + userId + ",'" + SQLHelper.getDateTimeStr() + "')");
		// If the owner is offline, the pet exists only in the database until their inventory is
		// next reloaded.
		Session session = SessionManager.getInstance().getSessionByUserId(userId);
		if (session != null)
			session.getPetInventory().addPet(getPetById(petId));
	}
	
	public List<Pet> getPetsForRoom(int roomId)
	{
		// An empty list is returned when the room has no pets.
		List<Pet> pets = new ArrayList<Pet>(0);
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE p.room_id=" + roomId);
		while (result.row())
			pets.add(Pet.parse(result));
		result.release();
		
		return pets;
	}
	
	private final static PetManager instance = new PetManager();

	public final static PetManager getInstance()
	{
		return instance;
	}
}
