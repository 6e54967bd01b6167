/*
 * Wired condition that passes when any timer trigger anywhere in the room has counted more pulses
 * than the time parameter. It fails when the room holds no timer.
 */
package mirolor.game.rooms.items.wired.conditions;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredCondition;
import mirolor.game.rooms.items.wired.triggers.WiredTimerTrigger;

public class WiredTimerElapsedMoreThanCondition extends WiredCondition
{
    public static final int PARAM_TIME = 0;

    @Override
    protected int getInterface()
    {
        return 3;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 1;
    }

    @Override
    public boolean evaluate(RoomUser user)
    {
        // All room floor items are scanned, not just the wired stack, so a timer placed elsewhere
        // can satisfy this condition.
        for (RoomFloorItem item : this.getRoom().getFloorItems())
        {
            if (item instanceof WiredTimerTrigger)
            {
                WiredTimerTrigger timer = (WiredTimerTrigger) item;

                // The comparison is strictly greater, so elapsed 6 with time 5 passes and elapsed
                // 5 does not.
                if (timer.getElapsedTime() > this.getParam(PARAM_TIME))
                {
                    return true;
                }
            }
        }
        return false;
    }
}
