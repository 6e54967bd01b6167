/*
 * Wired condition that counts the selected items sharing their state with another selected item.
 * With formation 0 the other item must be on the same row (equal y); with formation 1 it must be
 * in the same column (equal x). The condition passes when the count reaches the minimum parameter.
 */
package mirolor.game.rooms.items.wired.conditions;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredCondition;

import java.util.List;

public class WiredItemsMatchCondition extends WiredCondition
{
    private static final int PARAM_MINMATCH = 0;
    private static final int PARAM_FORMATION = 1;

    @Override
    protected int getInterface()
    {
        return 9;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 2;
    }

    @Override
    public boolean evaluate(RoomUser user)
    {
        int matched = 0;
        int formation = getParam(PARAM_FORMATION);
        List<RoomFloorItem> selectedItems = getSelectedItems();

        for (RoomFloorItem item1 : selectedItems)
        {
            for (RoomFloorItem item2 : selectedItems)
            {
                // Items are compared by reference to skip self-matches, and the break below counts
                // each item at most once.
                if (item2 == item1) continue;
                if (item2.state.equals(item1.state))
                {
                    if ((formation == 0 && item2.y == item1.y) || (formation == 1 && item2.x == item1.x))
                    {
                        matched++;
                        break;
                    }
                }
            }
        }

        // For example, three items in state "1" on one y with formation 0 give matched 3. Any
        // other formation value never matches, so only a minimum of 0 or less passes.
        if (matched >= getParam(PARAM_MINMATCH)) return true;
        return false;
    }
}
