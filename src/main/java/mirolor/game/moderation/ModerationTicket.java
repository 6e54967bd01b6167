/*
 * Mutable record of one help ticket, with status codes matching the moderation_tickets status
 * column; saveStatus writes only status, picker id and the last-update time back to its row.
 */
package mirolor.game.moderation;

import mirolor.ServerInstance;
import mirolor.storage.SQLHelper;

public final class ModerationTicket
{
	/**
	 * Codes 0 and 1 are the statuses ModerationCenter loads into its cache.
	 */
	public static final int STATUS_OPEN = 0;
	public static final int STATUS_PICKED = 1;
	public static final int STATUS_RESOLVED = 2;
	public static final int STATUS_ABUSIVE = 3;
	public static final int STATUS_INVALID = 4;
	public static final int STATUS_DELETED = 5;
	
	public int id, type;
	public long timestamp;
	public String message;
	public int userId;
	public String userUsername;
	public int reportedUserId;
	public String reportedUsername;
	public int roomId;
	public String roomName;
	public int status, pickerId;
	public String pickerUsername;
	public int priority;
	
	/**
	 * Needs the ticket's real database id; pickerUsername and the other fields are not written.
	 */
	public void saveStatus()
	{
		ServerInstance.get().getDb().execute(
				new StringBuilder()
					.append("UPDATE moderation_tickets SET status=")
					.append(this.status)
					.append(",picker_id=")
					.append(this.pickerId)
					.append(",lastupdate='")
					.append(SQLHelper.getDateTimeStr())
					.append("' WHERE id=")
					.append(this.id)
					.toString());
	}
}
