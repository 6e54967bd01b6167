/*
 * Wired action that reports dialog interface 6 with two parameters and declares through
 * requiresUser that it needs a triggering room user.
 */
package mirolor.game.rooms.items.wired.actions;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.wired.WiredAction;

public class WiredGiveGameScoreAction extends WiredAction {
    @Override
    protected int getInterface() {
        return 6;
    }

    @Override
    protected int getAmountOfParams() {
        return 2;
    }

    @Override
    public boolean requiresUser() {
        return true;
    }

    @Override
    public void execute(RoomUser user) {
    }
}
