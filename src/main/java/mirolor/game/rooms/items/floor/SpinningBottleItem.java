/*
 * Bottle that an adjacent user, or a call with no user, can spin. It broadcasts a temporary -1
 * state and, after three pulses, stores a random value from GameUtil.getRandomInt(0, 7).
 */
package mirolor.game.rooms.items.floor;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.util.GameUtil;

public final class SpinningBottleItem extends RoomFloorItem
{
    @Override
    public boolean onToggle(RoomUser user, int instruction)
    {
        if((user == null || user.getTile().touches(getTile())) && !hasTimeout())
        {
            setTempState("-1");
            setTimeout(3);

            return true;
        }

        return false;
    }

    @Override
    protected void onTimeout()
    {
        int roll = GameUtil.getRandomInt(0, 7);
        setState(Integer.toString(roll));
    }
}
