/*
 * Loads buddy data from the users and user_imbuddies tables and keeps shared MessengerBuddy
 * objects so that online users' messengers see the same object per user. In a user_imbuddies row,
 * user_id is the requester, user2_id the receiver, and accepted marks pending at 0 and friends at
 * 1. Buddy list loading reuses registry entries and takes one reference per buddy; search and
 * username lookup return objects without taking references. The request and accept paths write the
 * relation table and then notify whichever side has an online messenger.
 */
package mirolor.game.messenger;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Singleton registry of shared buddies keyed by user id. An entry stays until cleanup finds its
 * refCount at zero or below, or clearRegistry runs. Lookups, loads and cleanup hold the service's
 * lock, so one user has one entry and cleanup never runs between a lookup and its reference.
 */
public final class MessengerService
{
    /**
     * ConcurrentHashMap, so the unsynchronized registrySize and clearRegistry can run alongside
     * the synchronized methods' iteration without throwing.
     */
    private final Map<Integer, MessengerBuddy> registry;

    public MessengerService()
    {
        registry = new ConcurrentHashMap<Integer, MessengerBuddy>();
    }

    /**
     * Checks the registry first; on a miss with attemptDbLoad it reads the users row and registers
     * it. incrementRef adds one reference to whatever is returned, whether found or loaded. For
     * example, getBuddy(5, true, true) for an unloaded user 5 registers a new entry with refCount
     * 1, while a miss without loading, or with no row, returns null and counts nothing.
     */
    public synchronized MessengerBuddy getBuddy(int userId, boolean attemptDbLoad, boolean incrementRef)
    {
        MessengerBuddy buddy = registry.get(userId);

        if (buddy == null && attemptDbLoad)
        {
            DatabaseResult result = ServerInstance.get().getDb().query("SELECT id,username,figure,motto,lastonline,im_blockrequests FROM users WHERE id=" + userId);

            if (result.row())
            {
                buddy = MessengerBuddy.parse(result);
                registry.put(buddy.userId, buddy);
            }

            result.release();
        }

        if (incrementRef && buddy != null)
        {
            buddy.refCount.incrementAndGet();
        }

        return buddy;
    }

    /**
     * The UNION ALL covers accepted rows in both directions, since the user can sit in either
     * column. Each row takes exactly one reference: existing entries through getBuddy with
     * incrementRef, and new ones parsed, set to 1 and registered. The nested synchronized call
     * works because Java monitors are reentrant.
     */
    public synchronized Map<Integer, MessengerBuddy> getBuddyListForUser(int userId)
    {
        Map<Integer, MessengerBuddy> buddies = new HashMap<Integer, MessengerBuddy>();
        DatabaseResult result = ServerInstance.get().getDb().query("SELECT u.id,u.username,u.figure,u.motto,u.lastonline,u.im_blockrequests FROM users u INNER JOIN user_imbuddies rel ON u.id=rel.user_id WHERE rel.user2_id=" + userId + " AND rel.accepted=1 UNION ALL SELECT u.id,u.username,u.figure,u.motto,u.lastonline,u.im_blockrequests FROM users u INNER JOIN user_imbuddies rel ON u.id=rel.user2_id WHERE rel.user_id=" + userId + " AND rel.accepted=1");

        while (result.row())
        {
            int buddyUserId = result.getInt("id");
            MessengerBuddy buddy = getBuddy(buddyUserId, false, true);

            if (buddy == null)
            {
                buddy = MessengerBuddy.parse(result);
                buddy.refCount.incrementAndGet();
                registry.put(buddy.userId, buddy);
            }

            buddies.put(buddy.userId, buddy);
        }

        result.release();

        return buddies;
    }

    /**
     * Only pending rows where this user is the receiver, keyed by requester id and mapped to the
     * requester's username.
     */
    public Map<Integer, String> getBuddyRequestsForUser(int userId)
    {
        Map<Integer, String> requests = new HashMap<Integer, String>();
        DatabaseResult result = ServerInstance.get().getDb().query("SELECT u.id,u.username FROM users u JOIN user_imbuddies rel ON u.id=rel.user_id WHERE rel.user2_id=" + userId + " AND rel.accepted=0");

        while (result.row())
        {
            requests.put(result.getInt("id"), result.getString("username"));
        }

        result.release();

        return requests;
    }

    public List<MessengerBuddy> getUserSearchResults(String criteria)
    {
        List<MessengerBuddy> buddies = new ArrayList<MessengerBuddy>();
        // Escaped prefix match, capped at 30 rows; registry entries are reused without a
        // reference, and other rows become unregistered objects.
        DatabaseResult result = ServerInstance.get().getDb().query("SELECT id,username,figure,motto,lastonline,im_blockrequests FROM users WHERE username LIKE '" + SQLHelper.escape(criteria) + "%' LIMIT 30;");

        while (result.row())
        {
            MessengerBuddy buddy = getBuddy(result.getInt("id"), false, false);

            if (buddy == null)
            {
                buddy = MessengerBuddy.parse(result);
            }

            buddies.add(buddy);
        }

        result.release();

        return buddies;
    }

    /**
     * Always builds a fresh object from the database, neither registered nor counted; returns null
     * when no row matches.
     */
    public MessengerBuddy getBuddyInfoByUsername(String username)
    {
        MessengerBuddy buddy = null;

        DatabaseResult result = ServerInstance.get().getDb().query("SELECT id,username,figure,motto,lastonline,im_blockrequests FROM users WHERE username='" + SQLHelper.escape(username) + "'");

        if (result.row())
        {
            buddy = MessengerBuddy.parse(result);
        }

        result.release();

        return buddy;
    }

    /**
     * Removes at most one pending row in either direction before inserting the new one. The
     * receiver may be loaded into the registry without a reference and is notified only when
     * online.
     */
    public void createBuddyRequest(int fromUserId, String fromUsername, int toUserId)
    {
        ServerInstance.get().getDb().execute("DELETE FROM user_imbuddies WHERE ((user_id=" + fromUserId + " AND user2_id=" + toUserId + ") OR (user_id=" + toUserId + " AND user2_id=" + fromUserId + ")) AND accepted=0 LIMIT 1");
        ServerInstance.get().getDb().execute("INSERT INTO user_imbuddies(user_id,user2_id) VALUES (" + fromUserId + "," + toUserId + ")");

        MessengerBuddy receiver = getBuddy(toUserId, true, false);

        if (receiver != null && receiver.online())
        {
            receiver.messenger.addRequest(fromUserId, fromUsername);
        }
    }

    /**
     * Marks the requester-to-receiver row accepted, then for each side that is online adds the
     * other side, loading it if needed; addBuddy takes the reference for that messenger.
     */
    public synchronized void acceptBuddyRequest(int toUserId, int fromUserId)
    {
        MessengerBuddy buddy;

        ServerInstance.get().getDb().execute("UPDATE user_imbuddies SET accepted=1 WHERE user_id=" + fromUserId + " AND user2_id=" + toUserId);

        if ((buddy = getBuddy(toUserId, false, false)) != null && buddy.online())
        {
            buddy.messenger.addBuddy(getBuddy(fromUserId, true, false));
        }

        if ((buddy = getBuddy(fromUserId, false, false)) != null && buddy.online())
        {
            buddy.messenger.addBuddy(getBuddy(toUserId, true, false));
        }
    }

    /**
     * Deletes at most one row in either direction, pending or accepted.
     */
    public void deleteRelation(int userId1, int userId2)
    {
        ServerInstance.get().getDb().execute("DELETE FROM user_imbuddies WHERE (user_id=" + userId1 + " AND user2_id=" + userId2 + ") OR (user_id=" + userId2 + " AND user2_id=" + userId1 + ") LIMIT 1");
    }

    /**
     * Synchronized like getBuddy, so an entry cannot be removed between another thread's lookup
     * and its increment.
     */
    public synchronized void cleanup()
    {
        int removed = 0;
        Iterator<MessengerBuddy> it = registry.values().iterator();

        while (it.hasNext())
        {
            MessengerBuddy buddy = it.next();

            if (buddy.refCount.get() <= 0)
            {
                it.remove();
                removed++;
            }
        }

        if (removed > 0)
        {
            Logger.getInstance().debug("InstantMessengerService", String.format("Cleaned %d buddies.", removed));
        }
    }

    /**
     * Drops every entry regardless of refCount; messengers keep their existing objects.
     */
    public void clearRegistry()
    {
        registry.clear();
    }

    public int registrySize()
    {
        return registry.size();
    }

    /**
     * Created when the class loads, so getInstance always returns this one object, which also
     * serves as the lock for the synchronized methods.
     */
    private static final MessengerService instance = new MessengerService();

    public static final MessengerService getInstance()
    {
        return instance;
    }
}
