/*
 * Floor item that one user at a time can occupy. While held, it shows a temporary state of "1".
 * The held user's movement is unlocked whenever that user is replaced, cleared or the item leaves
 * its room.
 */
package mirolor.game.rooms.items.floor;

import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;

public abstract class UsableFloorItem extends RoomFloorItem
{
    /*
     * User handling
     */
    private RoomUser user = null;

    public final boolean inUse()
    {
        if(user == null)
            return false;

        // A user invalidated elsewhere is dropped here lazily, so getUser returns null for them
        // and the slot frees itself.
        if(user.invalidated())
        {
            user = null;
            return false;
        }

        return true;
    }

    public final RoomUser getUser()
    {
        return inUse() ? user : null;
    }

    public final void setUser(RoomUser user)
    {
        // Unlock last user in case they haven't told us yet
        if(this.user != null)
        {
            this.user.unlockMovement();
        }

        this.user = user;
        this.setTempState(user != null ? "1" : "0");
    }

    public final void clearUser()
    {
        this.setUser(null);
    }

    /*
     * Clear user handling when removed from room
     */

    @Override
    public void onRoomRemove(RoomInstance room)
    {
        super.onRoomRemove(room);

        clearUser();
    }
}
