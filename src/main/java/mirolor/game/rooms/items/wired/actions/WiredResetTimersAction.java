/*
 * Wired action, with no parameters and no user needed, that resets every timer trigger in the
 * room. It scans all of the room's floor items, not only the selected ones, and calls reset on
 * each WiredTimerTrigger it finds.
 */
package mirolor.game.rooms.items.wired.actions;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredAction;
import mirolor.game.rooms.items.wired.triggers.WiredTimerTrigger;

public class WiredResetTimersAction extends WiredAction {
    @Override
    protected int getInterface() {
        return 10;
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
        for (RoomFloorItem item : this.getRoom().getFloorItems()) {
            if (item instanceof WiredTimerTrigger) {
                WiredTimerTrigger timer = (WiredTimerTrigger) item;
                timer.reset();
            }
        }
    }
}
