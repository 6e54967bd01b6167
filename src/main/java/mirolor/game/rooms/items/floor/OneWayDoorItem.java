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
        // A user who cannot move is not sent to the front tile and goes on to the pass check where
        // they stand.
        if(!user.at(frontTile) && user.canMove())
        {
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

            // Checked a pulse at a time until the user is behind the door. On neither tile,
            // nothing changes and no timeout is set.
            if(user.at(getTile()))
            {
                user.setGoal(getTileBehind());
                setTimeout(1);
            }
            else if(user.at(getTileBehind()))
            {
                user.unlockMovement();
                clearUser();
            }
        }
    }
}
