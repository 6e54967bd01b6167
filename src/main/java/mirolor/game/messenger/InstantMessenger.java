package mirolor.game.messenger;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.User;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Per-session buddy list. Buddies are shared MessengerService registry objects, and each one this
 * list holds carries one refCount reference.
 */
public final class InstantMessenger
{
    private final Session session;

    private boolean appearOffline;
    private MessengerBuddy self;
    private Map<Integer, MessengerBuddy> buddies;
    private Map<Integer, String> requests;
    private List<MessengerBuddy> buddiesToUpdate;

    public InstantMessenger(Session session)
    {
        this.session = session;
        // Copy-on-write because other users' messengers queue entries here through updateStatus.
        // The buddies and requests maps stay null until reload runs.
        buddiesToUpdate = new CopyOnWriteArrayList<MessengerBuddy>();
    }

    public void reload()
    {
        // Clear the buddies needing an update and load new list of buddies.
        buddiesToUpdate.clear();
        // getBuddyListForUser already added one reference per buddy, and getBuddy with
        // incrementRef added one for self. offline releases exactly these.
        buddies = MessengerService.getInstance().getBuddyListForUser(session.getUser().id);
        requests = MessengerService.getInstance().getBuddyRequestsForUser(session.getUser().id);
        self = MessengerService.getInstance().getBuddy(session.getUser().id, true, true);

        // Send status of user messenger and buddy information to friends found online.
        self.setOnline(this);
        updateStatus(true);
    }

    public void offline()
    {
        // Unset self buddy to offline.
        self.refCount.decrementAndGet();
        // Going offline before updateStatus makes the pushed entry report this user as offline.
        self.setOffline();

        // Update information of friends list.
        updateStatus(true);

        // Clear stored buddies and requests.
        for (MessengerBuddy buddy : buddies.values())
        {
            // Releases the references taken in reload; cleanup may then drop buddies nobody else
            // holds.
            buddy.refCount.decrementAndGet();
        }

        buddies.clear();
        requests.clear();
    }

    public void addBuddy(MessengerBuddy buddy)
    {
        buddy.refCount.incrementAndGet();

        setUpdateNeeded(buddy);
        sendUpdates();
    }

    public void removeBuddy(int userId)
    {
        MessengerBuddy buddy = buddies.get(userId);

        if (buddy != null)
        {
            buddy.refCount.decrementAndGet();
            buddies.remove(userId);
        }

        // Uses the same message id as sendUpdates, here carrying the removed user id.
        ServerMessage msg = new ServerMessage(EServerMessage.FriendListUpdate);
        msg.appendInt(0);
        msg.appendInt(1);
        msg.appendInt(-1);
        msg.appendInt(userId);
        session.send(msg);
    }

    public void addRequest(int fromUserId, String fromUsername)
    {
        requests.put(fromUserId, fromUsername);

        ServerMessage msg = new ServerMessage(EServerMessage.NewBuddyRequest);
        msg.appendInt(fromUserId);
        msg.appendStr(fromUsername);
        msg.appendStr(fromUserId);
        session.send(msg);
    }

    public void removeRequest(int fromUserId)
    {
        requests.remove(fromUserId);
    }

    public void deliverInstantMessage(int fromUserId, String text)
    {
        ServerMessage msg = new ServerMessage(EServerMessage.NewInstantMessage);
        msg.appendInt(fromUserId);
        msg.appendStr(text);
        session.send(msg);
    }

    public void updateStatus(boolean instantUpdate)
    {
        // Update this user's buddy object for online status update.
        User thisUser = session.getUser();
        // Reads the registry without adding a reference. If the registry now holds a different
        // object than self, one reference moves from the old object to the new one, under the
        // service's lock so that cleanup cannot drop it in between.
        MessengerBuddy thisBuddy;
        synchronized (MessengerService.getInstance())
        {
            thisBuddy = MessengerService.getInstance().getBuddy(thisUser.id, true, false);

            if (thisBuddy != null && thisBuddy != self)
            {
                self.refCount.decrementAndGet();
                self = thisBuddy;
                thisBuddy.refCount.incrementAndGet();
            }
        }

        thisBuddy.figure = thisUser.figure;
        thisBuddy.motto = thisUser.motto;

        // Go through each buddy global object in local hashmap. Queue this user's status for each online buddy and
        // send it to them right away if instant update is requested.
        for (MessengerBuddy buddy : buddies.values())
        {
            // Offline buddies have no messenger and are skipped. Without instantUpdate, the entry
            // waits in their queue until their next sendUpdates.
            if (!buddy.online())
            {
                continue;
            }

            buddy.messenger.setUpdateNeeded(thisBuddy);

            if (instantUpdate)
            {
                buddy.messenger.sendUpdates();
            }
        }
    }

    /**
     * Ignores null and already-queued buddies. An unknown buddy is added to the local map without
     * touching refCount; addBuddy takes its own reference.
     */
    private void setUpdateNeeded(MessengerBuddy buddy)
    {
        if (buddy == null)
        {
            return;
        }

        if (buddiesToUpdate.contains(buddy))
        {
            return;
        }

        if (!buddies.containsKey(buddy.userId))
        {
            buddies.put(buddy.userId, buddy);
        }

        buddiesToUpdate.add(buddy);
    }

    public void sendUpdates()
    {
        // Layout: 0, entry count, 0, then each queued buddy followed by false. The entries sent
        // leave the queue after sending; entries queued meanwhile wait for the next call.
        List<MessengerBuddy> updates = new ArrayList<MessengerBuddy>(buddiesToUpdate);
        ServerMessage msg = new ServerMessage(EServerMessage.FriendListUpdate);
        msg.appendInt(0);
        msg.appendInt(updates.size());
        msg.appendInt(0);

        for (MessengerBuddy buddy : updates)
        {
            msg.appendObject(buddy);
            msg.appendBool(false);
        }

        session.send(msg);

        buddiesToUpdate.removeAll(updates);
    }

    public Session getSession()
    {
        return session;
    }

    public boolean appearOffline()
    {
        return appearOffline;
    }

    public void appearOffline(boolean status)
    {
        this.appearOffline = status;
    }

    public boolean hasBuddy(int userId)
    {
        return buddies.containsKey(userId);
    }

    public MessengerBuddy getBuddy(int userId)
    {
        return buddies.get(userId);
    }

    public Collection<MessengerBuddy> getBuddies()
    {
        return buddies.values();
    }

    public boolean hasRequest(int fromUserId)
    {
        return requests.containsKey(fromUserId);
    }

    public Set<Map.Entry<Integer, String>> getRequests()
    {
        return requests.entrySet();
    }
}
