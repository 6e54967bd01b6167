/*
 * Holds one ban row, aimed at either a user id or an IP address, parses it from a database result
 * and builds the message sent to the banned client.
 */
package mirolor.game.moderation;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.storage.DatabaseResult;

public final class ModerationBan
{
	public int id, userId;
	public String ip, message;
	public long expiresAt, issuedAt;
	public int issuedBy;
	public String extraInfo;
	
	public boolean isUserBan()
	{
		// A user id of 0 means the row has no user target, which is how an IP-only ban is stored.
		return userId != 0;
	}
	
	public boolean isIpBan()
	{
		return ip != null;
	}
	
	public boolean hasExpired()
	{
		// Both values are epoch milliseconds, so a ban still counts as active at the exact expiry
		// instant and lapses one millisecond later.
		return System.currentTimeMillis() > expiresAt;
	}
	
	public static ModerationBan parse(DatabaseResult row)
	{
		ModerationBan ban = new ModerationBan();
		
		ban.id = row.getInt("id");
		ban.userId = row.getInt("user_id");
		ban.ip = row.getString("ip");
		ban.message = row.getString("message");
		ban.expiresAt = row.getTime("expires_at");
		ban.issuedAt = row.getTime("issued_at");
		ban.issuedBy = row.getInt("issued_by");
		ban.extraInfo = row.getString("extra_info");
		
		return ban;
	}
	
	public static ServerMessage createMsg(ModerationBan ban)
	{
		ServerMessage msg = new ServerMessage(EServerMessage.UserBanned);
		msg.appendStr("A moderator has kicked you from the hotel:", (byte) 13);
		msg.appendStr(ban.message);
		
		return msg;
	}
}
