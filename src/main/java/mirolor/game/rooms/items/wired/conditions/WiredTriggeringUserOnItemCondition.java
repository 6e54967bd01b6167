/*
 * Parameterless wired condition that passes when the triggering user stands on any tile of any
 * selected item.
 */
package mirolor.game.rooms.items.wired.conditions;

import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredCondition;

public class WiredTriggeringUserOnItemCondition extends WiredCondition
{
    @Override
    protected int getInterface()
    {
        return 8;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 0;
    }

    @Override
    public boolean evaluate(RoomUser user)
    {
        // With a null user, as passed by triggers that execute with null, this condition always
        // fails.
        if (user != null)
        {
            for (RoomFloorItem item : getSelectedItems())
            {
                for (RoomTile tile : item.getTiles())
                {
                    if (user.at(tile)) return true;
                }
            }
        }
        return false;
    }
}
