/*
 * Wired action that toggles every selected floor item once per run. It passes no user and
 * instruction 0, and needs neither parameters nor a triggering user.
 */
package mirolor.game.rooms.items.wired.actions;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredAction;

public class WiredToggleItemsAction extends WiredAction {
    @Override
    protected int getInterface() {
        return 8;
    }

    @Override
    protected int getAmountOfParams() {
        return 0;
    }

    @Override
    public boolean requiresUser() {
        return false;
    }

    @Override
    public void execute(RoomUser user) {
        for (RoomFloorItem item : this.getSelectedItems()) {
            item.toggle(null, 0);
        }
    }
}
