/*
 * Wired action that puts the triggering user on the tile of one selected floor item. execute
 * clears the user's pending movement before updating the position, and does nothing when no item
 * is selected.
 */
package mirolor.game.rooms.items.wired.actions;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredAction;
import mirolor.game.util.GameUtil;

import java.util.List;

public class WiredTeleportToItemsAction extends WiredAction {
    @Override
    protected int getInterface() {
        return 0;
    }

    @Override
    protected int getAmountOfParams() {
        return 0;
    }

    @Override
    public boolean requiresUser() {
        return true;
    }

    @Override
    public void execute(RoomUser user) {
        RoomFloorItem target = this.getRandomSelectedItem();

        if (target != null) {
            user.clearMovement();
            user.updatePosition(target.getTile(), false);
        }
    }

    /**
     * Returns null for an empty selection, the only item when there is exactly one, and otherwise
     * a random selected item.
     */
    private RoomFloorItem getRandomSelectedItem() {
        List<RoomFloorItem> selected = this.getSelectedItems();

        if (selected.isEmpty()) {
            return null;
        } else if (selected.size() == 1) {
            return selected.get(0);
        }

        return GameUtil.getRandomElement(selected);
    }
}
