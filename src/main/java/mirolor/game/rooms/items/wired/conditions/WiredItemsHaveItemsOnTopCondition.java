/*
 * Wired condition that passes when selected floor items have something stacked above them. An item
 * counts once if any of its tiles has a top item with a higher z than the item's own. With the
 * require-all parameter at 0, one counted item is enough; otherwise every selected item must
 * count. An empty selection therefore passes in require-all mode and fails in the other mode.
 */
package mirolor.game.rooms.items.wired.conditions;

import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredCondition;

import java.util.List;

public class WiredItemsHaveItemsOnTopCondition extends WiredCondition
{
    private static final int PARAM_REQUIREALL = 0;

    @Override
    protected int getInterface()
    {
        return 7;
    }

    @Override
    protected int getAmountOfParams()
    {
        return 1;
    }

    @Override
    public boolean evaluate(RoomUser user)
    {
        int matched = 0;
        List<RoomFloorItem> selected = this.getSelectedItems();

        forItems:
        for (RoomFloorItem item : selected)
        {
            for (RoomTile tile : item.getTiles())
            {
                // The strict comparison and the labelled continue mean a multi-tile item adds at
                // most 1 to matched, at the first tile found with a higher top.
                if (tile.getTopItem().z > item.z)
                {
                    matched++;
                    continue forItems;
                }
            }
        }

        // A value of 0 means any item may match; every nonzero value requires all selected items
        // to match.
        if (this.getParam(PARAM_REQUIREALL) == 0)
        {
            if (matched > 0)
            {
                return true;
            }
        }
        else
        {
            if (matched == selected.size())
            {
                return true;
            }
        }

        return false;
    }
}
