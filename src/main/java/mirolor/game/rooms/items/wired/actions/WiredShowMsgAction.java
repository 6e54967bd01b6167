/*
 * Wired action that whispers its configured text to the triggering user and sends nothing when the
 * text is empty; it has no parameters and needs a user.
 */
package mirolor.game.rooms.items.wired.actions;

import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.wired.WiredAction;

public class WiredShowMsgAction extends WiredAction {
    @Override
    protected int getInterface() {
        return 7;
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
        if (!this.getText().isEmpty()) {
            user.getSession().sendWhisperNotif(this.getText());
        }
    }
}
