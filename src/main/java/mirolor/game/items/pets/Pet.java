/*
 * Holds one pet's data, read from a pets row joined with its owner's username. The level is never
 * stored: recalcLevel derives it from experience against the LEVELS thresholds, both on parse and
 * on each experience gain. save writes the changing stats and the location back to the row, and
 * serialize writes the identity and look fields to a client message.
 */
package mirolor.game.items.pets;

import mirolor.ServerInstance;
import mirolor.communication.SerializableObject;
import mirolor.communication.ServerMessage;
import mirolor.game.util.GameUtil;
import mirolor.storage.DatabaseResult;

public final class Pet implements SerializableObject
{	
	/**
	 * Experience thresholds in ascending order. With 17 entries, recalcLevel produces levels 1 to
	 * 18.
	 */
	public static final int[] LEVELS = new int[] { 100, 200, 400, 600, 1000, 1300, 1800, 2400, 3200, 4300, 7200, 8500, 10100, 13300, 17500, 23000, 51900 };

	public static final int MAX_LEVEL = 20;
	public static final int MAX_ENERGY = 100;
	public static final int MAX_NUTRITION = 150;
	
	public int id;
	public String name;
	
	public int type;
	public int breed;
	public String color;
	
	public int ownerId;
	public String ownerName;
	public long createdTime;
	
	public int level;
	public int experience;
	public int energy;
	public int nutrition;
	public int respect;
	public boolean requiresUpdate;
	
	public int roomId;
	public int x;
	public int y;
	public float z;
	
	public String getFigure()
	{
		// For example, type 3, breed 5 and color "ABC" give "3 005 ABC", because breed is
		// zero-padded to three digits.
		return type + " " + String.format("%03d", breed) + " " + color;
	}

	public int getAgeInDays()
	{
		return GameUtil.daysSince(createdTime);
	}
	
	public void addExperience(int experience)
	{
		this.experience += experience;
		// Keeps level consistent with the new experience total.
		this.recalcLevel();
	}
	
	/**
	 * The threshold of the current level, which the experience is below: level 2 gives LEVELS[1] =
	 * 200. The highest level keeps the last threshold.
	 */
	public int getExperienceGoal()
	{
		// Needs level of at least 1, which recalcLevel guarantees; a level of 0 would index -1 and
		// throw.
		return LEVELS[Math.min(this.level, LEVELS.length) - 1];
	}
	
	public void recalcLevel()
	{
		// Default used when experience reaches the last threshold (51900 or more), giving level
		// 18.
		level = LEVELS.length + 1;
		
		for (int tmpLevel = 0; tmpLevel < LEVELS.length; tmpLevel++)
		{
			// The first threshold above the experience decides the level: with 250, 250 is not
			// below 100 or 200 but is below 400 at index 2, so the level is 3.
			if (this.experience < LEVELS[tmpLevel])
			{
				level = tmpLevel + 1;
				break;
			}	
		}
	}
	
	public void save()
	{
		// Only experience, energy, nutrition, respect and location are written; name, type, breed,
		// color and level are left unchanged in the row.
		ServerInstance.get().getDb().execute("UPDATE pets SET experience=" + this.experience + ",energy=" + this.energy + ",nutrition=" + this.nutrition + ",respect=" + this.respect + ",room_id=" + this.roomId + ",x=" + this.x + ",y=" + this.y + ",z=" + this.z + " WHERE id=" + this.id);
	}
	
	@Override
	public void serialize(ServerMessage msg)
	{
		msg.appendInt(this.id);
		msg.appendStr(this.name);
		msg.appendInt(this.type);
		msg.appendInt(this.breed);
		msg.appendStr(this.color);
	}
	
	public static Pet parse(DatabaseResult row)
	{
		Pet pet = new Pet();
		pet.id = row.getInt("id");
		pet.name = row.getString("name");
		
		// Type and breed are read as bytes and widened to int.
		pet.type = row.getByte("type");
		pet.breed = row.getByte("breed");
		pet.color = row.getString("color");
		
		pet.experience = row.getInt("experience");
		pet.energy = row.getInt("energy");
		pet.nutrition = row.getInt("nutrition");
		pet.respect = row.getInt("respect");
		
		pet.ownerId = row.getInt("owner_id");
		pet.ownerName = row.getString("owner");
		pet.createdTime = row.getTime("created_at");
		
		pet.roomId = row.getInt("room_id");
		pet.x = row.getInt("x");
		pet.y = row.getInt("y");
		pet.z = row.getFloat("z");
		
		// Must run after experience is set, because the level depends only on it.
		pet.recalcLevel();
		return pet;
	}
}
