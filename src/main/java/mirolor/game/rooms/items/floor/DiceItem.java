/*
 * Dice that an adjacent user, or a call with no user, can toggle. Request -1 stores state 0; any
 * other request shows a rolling state and, four pulses later, stores a random roll.
 */
package mirolor.game.rooms.items.floor;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.util.GameUtil;

public class DiceItem extends RoomFloorItem
{
    @Override
    public boolean onToggle(RoomUser user, int request)
    {
        if((user == null || user.getTile().touches(getTile())) && !hasTimeout())
        {
            if(request == -1)
            {
                setState("0");
            }
            else
            {
                // The -1 is only broadcast, not stored, and hasTimeout blocks another toggle until
                // onTimeout stores the roll.
                setTempState("-1");
                setTimeout(4);
            }

            return true;
        }

        return false;
    }

    @Override
    protected void onTimeout()
    {
        int roll = GameUtil.getRandomInt(1, 6);
        setState(Integer.toString(roll));
    }
}
