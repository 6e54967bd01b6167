/*
 * Wired condition that counts how many selected floor items have a room user standing on one of
 * their tiles. It passes when that count lies between the min and max parameters, both ends
 * inclusive.
 */
package mirolor.game.rooms.items.wired.conditions;

import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredCondition;

import java.util.List;

public class WiredItemsHaveUserCondition extends WiredCondition
{
    private static final int PARAM_MIN = 0;
    private static final int PARAM_MAX = 1;

    @Override
    protected int getInterface()
    {
        return 1;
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
        List<RoomFloorItem> selected = this.getSelectedItems();

        for (RoomFloorItem item : selected)
        {
            for (RoomTile tile : item.getTiles())
            {
                if (tile.hasAvatar)
                {
                    // The hasAvatar flag is not enough by itself, because the avatar found on the
                    // tile must also be a RoomUser for the item to count.
                    RoomAvatar avatar = this.getRoom().getAvatarOnTile(tile);

                    if (avatar instanceof RoomUser)
                    {
                        matched++;
                        // The loop breaks after the first occupied tile, so each item adds at most
                        // 1. For example, with min 1 and max 2, three occupied items give 3 and
                        // the condition fails.
                        break;
                    }
                }
            }
        }

        if (matched >= this.getParam(PARAM_MIN) && matched <= this.getParam(PARAM_MAX))
        {
            return true;
        }
        return false;
    }
}
