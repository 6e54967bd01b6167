/*
 * Caches, per session, the user's pets that are not placed in a room (room_id 0), keyed by pet id.
 * reload rebuilds the cache from the database. addPet and removePet update the map and tell the
 * session's client about the change.
 */
package mirolor.game.items.pets;

import mirolor.ServerInstance;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;
import mirolor.storage.DatabaseResult;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class PetInventory
{
	private final Session session;
	private final Map<Integer, Pet> pets;
	
	public PetInventory(Session session)
	{
		this.session = session;
		this.pets = new HashMap<Integer, Pet>();
	}
	
	public void reload()
	{
		// Clears first, so pets that were placed in a room since the last load drop out.
		this.pets.clear();
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT p.*,u.username AS owner FROM pets p JOIN users u ON u.id=p.owner_id WHERE owner_id=" + session.getUser().id + " AND room_id=0");
		while (result.row())
		{
			Pet pet = Pet.parse(result);
			if (pet != null)
				this.pets.put(pet.id, pet);
		}
		result.release();
	}

	public boolean containsPet(int petId)
	{
		return this.pets.containsKey(petId);
	}
	
	public Pet getPet(int petId)
	{
		return this.pets.get(petId);
	}
	
	public void addPet(Pet pet)
	{
		// A pet with the same id is replaced, and the added message is still sent.
		this.pets.put(pet.id, pet);
		
		ServerMessage msg = new ServerMessage(EServerMessageAlternate.INVENTORY_PET_ADDED);
		msg.appendObject(pet);
		session.send(msg);
	}
	
	public Pet removePet(int petId)
	{
		Pet pet = this.pets.remove(petId);
		
		// The removal message goes out only when the id was actually held.
		if (pet != null)
		{
			ServerMessage msg = new ServerMessage(EServerMessageAlternate.INVENTORY_PET_REMOVED);
			msg.appendInt(petId);
			session.send(msg);
		}
		
		return pet;
	}
	
	public final Collection<Pet> getPets()
	{
		// Returns the map's live values view, so later adds and removes show through it.
		return this.pets.values();
	}
}
