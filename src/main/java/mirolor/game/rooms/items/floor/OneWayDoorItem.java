package mirolor.game.rooms.items.floor;

import mirolor.game.items.UsableItem;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;

public final class OneWayDoorItem extends UsableItem
{
    @Override
    public boolean onToggle(RoomUser user, int instruction)
    {
        // Only users can pass through the door
        if(user == null)
        {
            return false;
        }

        // Force the user to walk in front of the door
        RoomTile frontTile = getTileInFront();
        // A user who cannot move is not sent to the front tile, and does not pass either.
        if(!user.at(frontTile))
        {
            if(user.canMove())
                user.setGoal(frontTile);
            return false;
        }

        // Only pass when the tile behind the door is open
        RoomTile behind = getTileBehind();
        // Lock the user, walk them onto the door tile, then onTimeout sends them behind it two
        // pulses later.
        if(behind != null && behind.isOpen() && !inUse())
        {
            setUser(user);
            user.lockMovement();
            user.overrideNextTile = true;
            user.setGoal(getTile());
            setTimeout(2);

            return true;
        }

        return false;
    }

    @Override
    protected void onTimeout()
    {
        if(inUse())
        {
            RoomUser user = getUser();

            // Checked a pulse at a time until the user is behind the door. A user on neither tile
            // (who did not reach the door) is let go as well, so no one stays locked in it.
            if(user.at(getTile()))
            {
                user.setGoal(getTileBehind());
                setTimeout(1);
            }
            else
            {
                user.unlockMovement();
                clearUser();
            }
        }
    }
}
