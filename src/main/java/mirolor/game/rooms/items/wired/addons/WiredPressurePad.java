/*
 * Floor item whose state becomes "1" when a room user steps on and "0" when one steps off. Other
 * avatar kinds leave the state alone, and both handlers call the base behaviour after setting the
 * state.
 */
package mirolor.game.rooms.items.wired.addons;

import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;

public class WiredPressurePad extends RoomFloorItem {
    @Override
    public void onAvatarStepOn(RoomAvatar avatar) {
        if (avatar instanceof RoomUser) {
            this.setState("1");
        }

        super.onAvatarStepOn(avatar);
    }

    @Override
    public void onAvatarStepOff(RoomAvatar avatar) {
        if (avatar instanceof RoomUser) {
            this.setState("0");
        }

        super.onAvatarStepOff(avatar);
    }
}
