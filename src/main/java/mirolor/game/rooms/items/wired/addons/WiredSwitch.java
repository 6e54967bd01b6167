/*
 * Switch that only flips for a user on a touching tile; a distant user who can move is sent to the
 * tile in front instead, and a distant user who cannot move still flips it.
 */
package mirolor.game.rooms.items.wired.addons;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.floor.SwitchStateItem;

public class WiredSwitch extends SwitchStateItem {
    @Override
    public boolean onToggle(RoomUser user, int instruction) {
        if (user == null) {
            return false;
        } else if (!user.getTile().touches(this.getTile()) && user.canMove()) {
            user.setGoal(this.getTileInFront());
            return false;
        }

        return super.onToggle(null, instruction);
    }
}
