/*
 * Holds one user's profile data as shown in friend lists and is shared through MessengerService's
 * registry. The messenger reference doubles as the online flag, and refCount counts the holders
 * that keep the entry registered. parse builds an instance from a users row, and serialize writes
 * the friend entry that InstantMessenger places in friend list updates.
 */
package mirolor.game.messenger;

import mirolor.communication.SerializableObject;
import mirolor.communication.ServerMessage;
import mirolor.game.util.GameUtil;
import mirolor.storage.DatabaseResult;

import java.util.concurrent.atomic.AtomicInteger;

public final class MessengerBuddy implements SerializableObject
{
    public int userId;
    public String username;
    public String figure;
    public String motto;
    private String lastOnline;
    public boolean blockRequests;
    public InstantMessenger messenger;
    /**
     * Incremented and decremented by MessengerService and InstantMessenger;
     * MessengerService.cleanup drops the entry once it reaches zero or below.
     */
    public final AtomicInteger refCount = new AtomicInteger();

    /**
     * A non-null messenger means online. Since setOffline delegates here, lastOnline is stamped on
     * both login and logout.
     */
    public void setOnline(InstantMessenger messenger)
    {
        this.messenger = messenger;
        this.lastOnline = GameUtil.getCurrentDateTime();
    }

    public void setOffline()
    {
        setOnline(null);
    }

    public final boolean online()
    {
        if (this.messenger != null)
        {
            return true;
        }

        return false;
    }

    /**
     * An online buddy reports the current time; an offline one reports the stored stamp.
     */
    public String getLastOnlineTime()
    {
        if (this.online())
        {
            return GameUtil.getCurrentDateTime();
        }

        return this.lastOnline;
    }

    /**
     * The online check comes first so that messenger is non-null before its session is read.
     */
    public final boolean inRoom()
    {
        if (this.online() && this.messenger.getSession().inRoom())
        {
            return true;
        }

        return false;
    }

    @Override
    public void serialize(ServerMessage msg)
    {
        // The field order is the wire layout, and the literal true, false and empty strings fill
        // fixed slots.
        msg.appendInt(this.userId);
        msg.appendStr(this.username);
        msg.appendBool(true);
        msg.appendBool(this.online());
        msg.appendBool(this.inRoom());
        msg.appendStr(this.figure);
        msg.appendBool(false);
        msg.appendStr(this.motto);
        msg.appendStr(this.getLastOnlineTime());
        msg.appendStr("");
        msg.appendStr("");
    }

    /**
     * Expects the columns id, username, figure, motto, lastonline and im_blockrequests; refCount
     * starts at zero, so callers add their own references.
     */
    public static MessengerBuddy parse(DatabaseResult result)
    {
        MessengerBuddy buddy = new MessengerBuddy();
        buddy.userId = result.getInt("id");
        buddy.username = result.getString("username");
        buddy.figure = result.getString("figure");
        buddy.motto = result.getString("motto");
        buddy.lastOnline = GameUtil.formatDateTime(result.getTime("lastonline"));
        buddy.blockRequests = result.getBoolean("im_blockrequests");
        return buddy;
    }
}
