/*
 * Places a Pet in a room as an avatar. Chat from the owner that starts with the pet's name is
 * treated as a command: registered handlers run first, then built-in keywords set a pose status or
 * a walk goal. pulse finishes the tv errand and keeps re-aiming the follow goal, using values
 * stored with set. syncAndSaveLocationInfo copies the current position, or zeros when the pet is
 * outside a room, into the Pet and saves it.
 */
package mirolor.game.items.pets;

import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.util.GameUtil;

public final class RoomPet extends RoomAvatar
{
	private Pet pet;
	
	public RoomPet(Pet pet)
	{
		this.pet = pet;
		// Pathfinding flags are a bitmask: every pet may use open tiles, and types 9 and 14 also
		// get the water flag OR-ed in.
		this.pathfindingAllowedOn = RoomTile.OPEN;
		
		// These pet types may also walk on water
		if (this.pet.type == 9 || this.pet.type == 14)
			this.pathfindingAllowedOn |= RoomTile.WATER;
	}
	
	public Pet getInfo()
	{
		return this.pet;
	}
	
	public void syncAndSaveLocationInfo()
	{
		if (getRoom() != null)
		{
			this.pet.roomId = getRoom().getInfo().id;
			this.pet.x = this.tile.x;
			this.pet.y = this.tile.y;
			this.pet.z = this.tile.height;
		}
		else
		{
			// Room 0 is what PetInventory.reload selects, so a pet saved here counts as back in
			// the inventory.
			this.pet.roomId = 0;
			this.pet.x = 0;
			this.pet.y = 0;
			this.pet.z = 0;
		}
		
		pet.save();
	}
	
	@Override
	protected void onChatFromAvatar(RoomAvatar from, String text, boolean isShout)
	{
		// Only chat from a user who owns this pet is handled.
		if (!(from instanceof RoomUser))
			return;
		
		RoomUser user = (RoomUser)from;
		if (user.getInfo().id != getInfo().ownerId)
			return;
		
		text = text.toLowerCase();
		
		// A case-insensitive prefix match on the name. With pet "Rex", the text "rex zit" is a
		// command and leaves " zit".
		boolean isCommand = text.startsWith(getInfo().name.toLowerCase());
		if (!isCommand)
			lookTo(from.getTile(), true);
		else
		{
			lookTo(from.getTile(), false);
			
			// The command is what follows the name, so a keyword inside the name matches nothing.
			text = text.substring(getInfo().name.toLowerCase().length());
			PetUtil.handlePetCommand(this, user, text);
			
			// Clears earlier poses before the keywords below add new ones.
			statuses.clear();
			
			// Keywords are tested in this order and only the first one contained in the text
			// applies. Because "ga" is tested first, any text containing those letters sends the
			// pet to a random tile.
			if (text.contains("ga"))
			{
				int x = GameUtil.getRandomInt(0, getRoom().getModel().getMaxX());
				int y = GameUtil.getRandomInt(0, getRoom().getModel().getMaxY());
				
				setGoal(getRoom().getMap().getTile(x, y));
			}
			else if (text.contains("zit"))
				addStatus("sit", Float.toString(0));
			else if (text.contains("lig"))
				addStatus("lay", Float.toString(0));
			else if (text.contains("spring"))
				addStatus("jmp");
			else if (text.contains("rol"))
				addStatus("rll"); 
			else if (text.contains("zwaai"))
				addStatus("wav");
			else if (text.contains("staan"))
				addStatus("stn");
			else if (text.contains("hier")) 
			{
				// Aims for the tile in front of the speaker: rotation 0 gives y-1, 2 gives x+1, 4
				// gives y+1 and 6 gives x-1. Diagonal rotations keep the speaker's own tile.
				int x = from.tile.x;
				int y = from.tile.y;
				
				if (from.bodyRotation == 0)
					y--;
				else if (from.bodyRotation == 2)
					x++;
				else if (from.bodyRotation == 4)
					y++;
				else if (from.bodyRotation == 6)
					x--;
				
				setGoal(getRoom().getMap().getTile(x, y));
			}
			else if (text.contains("smeek"))
			{
			}
			else if (text.contains("dood"))
				addStatus("ded", Float.toString(this.pet.z));
			else if (text.contains("blijf"))
			{
			}
			else if (text.contains("volg"))
			{
				// "volg stop" ends following; any other "volg" follows the speaker.
				if (text.contains("stop"))
					unset("follow");
				else
					set("follow", from);
			}
			else if (text.contains("tv"))
			{
				RoomFloorItem tv = null;
				// Picks the first floor item whose sprite name contains "tv".
				for (RoomFloorItem item : getRoom().getFloorItems())
				{
					if (item.definition.sprite.contains("tv"))
					{
						tv = item;
						break;
					}
				}
				
				if (tv == null)
				{
					chat("Er is geen tv...", false);
					return;
				}
				
				set("tv", tv);
				setGoal(tv.getTileInFront());
			}
			else if (text.contains("dans"))
				addStatus("dnc");
		}
	}
	
	@Override
	public void pulse()
	{	
		// The tv errand ends once the path is empty and the pet stands in front of the set: it
		// faces the tv, chats once and then unsets the errand.
		if (path.isEmpty() && has("tv"))
		{
			RoomFloorItem dest = get("tv");
			if (at(dest.getTileInFront()))
			{
				lookTo(dest.getTile(), false);				
				chat("*kijkt porno*", false);
				this.unset("tv");
			}
		}
		
		if (has("follow"))
		{
			RoomAvatar follow = get("follow");
			
			// Walk to the tile behind the followed avatar
			int x = follow.tile.x;
			// The goal is reset on each pulse, so it tracks the avatar as it moves. For rotation 2
			// the target is x-1; rotations outside 0–7 keep the avatar's own tile.
			int y = follow.tile.y;
			
			if (follow.bodyRotation == 0)
				y++;
			else if (follow.bodyRotation == 1) {
				y++;
				x--;
			}
			else if (follow.bodyRotation == 2)
				x--;
			else if (follow.bodyRotation == 3){
				x--;
				y--;
			}
			else if (follow.bodyRotation == 4)
				y--;
			else if (follow.bodyRotation == 5){
				y--;
				x++;
			}
			
			else if (follow.bodyRotation == 6)
				x++;
			else if (follow.bodyRotation == 7){
				y++;
				x++;
			}
			
			setGoal(getRoom().getMap().getTile(x, y));
		}
	}
	
	@Override
	public void serialize(ServerMessage msg)
	{
		// Writes the pet's id, name, an empty string, its figure, the avatar id and its position,
		// then three fixed ints.
		msg.appendInt(this.pet.id);
		msg.appendStr(this.pet.name);
		msg.appendStr("");
		msg.appendStr(this.pet.getFigure());
		msg.appendInt(this.avatarId);
		
		msg.appendInt(this.tile.x);
		msg.appendInt(this.tile.y);
		msg.appendStr(this.tile.height);
		
		msg.appendInt(4);
		msg.appendInt(2);
		msg.appendInt(0);
	}
	
	@Override
	public String getAvatarKey()
	{
		// For example, pet id 42 gives the key "p42".
		return "p" + pet.id;
	}
}
