package mirolor.game.rooms.items.wall;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.game.util.GameUtil;

/**
 * A wheel of fortune item handler.
 */
public final class WheelOfFortuneItem extends RoomWallItem {

    @Override
    public boolean onToggle(RoomUser user, int instruction) {
        // A pending timeout means the wheel is still spinning, so further toggles are refused
        // until onTimeout sets the result.
        if (!hasTimeout()) {
            //Set the temporary state to -1 while spinning.
            setTempState("-1");
            setTimeout(10);
            return true;
        }
        return false;
    }

    @Override
    protected void onTimeout() {
        //Randomly generate a number between 1 and 10.
        int value = GameUtil.getRandomInt(1, 10);
        //Set the state.
        setState(Integer.toString(value));
    }

}
