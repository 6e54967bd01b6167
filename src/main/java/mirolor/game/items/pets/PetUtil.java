/*
 * Static helpers for pets: name validation, parsing a pet type from a product name, and
 * dispatching chat text to registered command handlers by keyword.
 */
package mirolor.game.items.pets;

import mirolor.communication.messages.incoming.pets.PetCommandHandler;
import mirolor.core.Registry;
import mirolor.game.rooms.instances.RoomUser;

import java.util.Map;

public final class PetUtil
{
	/**
	 * Maps a keyword to the handler that runs when chat text contains it; nothing in this class
	 * adds entries.
	 */
	private static Registry<String, PetCommandHandler> commands = new Registry<String, PetCommandHandler>();
	
	public static boolean validatePetName(String name)
	{
		// Valid names are 1 to 16 characters, all letters or digits. Character.isLetter also
		// accepts non-ASCII letters.
		if (name.length() == 0 || name.length() > 16)
			return false;
		
		for (char c : name.toCharArray())
		{
			if (!Character.isLetter(c) && !Character.isDigit(c))
				return false;
		}
		
		return true;
	}
	
	public static int productNameToPetType(String productName)
	{
		final String SEARCH = "pet";
		
		// Parses everything after the first "pet": "a0_pet12" gives 12. Text after it that is not
		// an integer throws NumberFormatException.
		return Integer.parseInt(productName.substring(productName.indexOf(SEARCH) + SEARCH.length()));
	}
	
	public static void handlePetCommand(RoomPet pet, RoomUser user, String text)
	{
		// Only the first matching command is handled
		for (Map.Entry<String, PetCommandHandler> cmd : commands.getEntries())
		{
			// A substring match, so the first entry in getEntries order whose keyword appears
			// anywhere wins.
			if (text.contains(cmd.getKey()))
			{
				cmd.getValue().handle(pet, user, text);
				return;
			}
		}
	}
}
