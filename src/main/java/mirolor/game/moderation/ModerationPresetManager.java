/*
 * Holds the enabled preset alert texts from moderation_presets, split into a user list and a room
 * list. reload builds both lists aside and then assigns them as unmodifiable lists, instead of
 * filling the lists readers already hold.
 */
package mirolor.game.moderation;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModerationPresetManager
{
	private List<String> userMessages;
	private List<String> roomMessages;
	
	public ModerationPresetManager()
	{
		// Both lists stay empty until reload runs.
		this.userMessages = Collections.emptyList();
		this.roomMessages = Collections.emptyList();
	}
	
	public void reload()
	{
		List<String> tmpUserMessages = new ArrayList<String>();
		List<String> tmpRoomMessages = new ArrayList<String>();
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT type,text FROM moderation_presets WHERE enabled=1");
		while (result.row())
		{
			String type = result.getString("type");
			String text = result.getString("text");
			
			// Rows with any other type value are skipped.
			if (type.equals("user"))
				tmpUserMessages.add(text);
			else if (type.equals("room"))
				tmpRoomMessages.add(text);
		}
		result.release();
		
		// Wrapping makes the returned lists read-only, so callers of the getters cannot change the
		// presets.
		this.userMessages = Collections.unmodifiableList(tmpUserMessages);
		this.roomMessages = Collections.unmodifiableList(tmpRoomMessages);
		
		Logger.getInstance().info("ModerationPresetManager", String.format("Loaded %d user presets and %d room presets.", tmpUserMessages.size(), tmpRoomMessages.size()));
	}
	
	public List<String> getUserMessages()
	{
		return this.userMessages;
	}
	
	public List<String> getRoomMessages()
	{
		return this.roomMessages;
	}
}
