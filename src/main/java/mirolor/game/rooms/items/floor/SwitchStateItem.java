/*
 * Advances the stored state by one on each toggle by a user with room rights, or with no user,
 * wrapping at the count held in the definition data.
 */
package mirolor.game.rooms.items.floor;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.util.GameUtil;

public class SwitchStateItem extends RoomFloorItem
{
    @Override
    public boolean onToggle(RoomUser user, int instruction)
    {
        if(user == null || user.hasRoomRights)
        {
            int state = GameUtil.parseInt(this.state);
            int availableStates = GameUtil.parseInt(definition.data);

            // Example: data "3" with state "2" gives 3, which wraps to 0.
            if(++state >= availableStates)
                state = 0;

            setState(Integer.toString(state));

            return true;
        }

        return false;
    }
}
