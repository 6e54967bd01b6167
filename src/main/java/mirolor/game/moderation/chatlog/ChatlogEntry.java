/*
 * Holds one chat line with its speaker, room and time; parse fills every field by column name from
 * the current row of a chatlog query joined with users.
 */
package mirolor.game.moderation.chatlog;

import mirolor.storage.DatabaseResult;

import java.util.Date;

public final class ChatlogEntry {
	
	public int userId;
	public String username;
	public int roomId;
	public Date timestamp;
	public String text;
	
	public static final ChatlogEntry parse(DatabaseResult result) {
		ChatlogEntry entry = new ChatlogEntry();
		entry.userId = result.getInt("user_id");
		entry.username = result.getString("username");
		entry.roomId = result.getInt("room_id");
		entry.timestamp = result.getTimestamp("timestamp");
		entry.text = result.getString("text");
		return entry;
	}
	
}
