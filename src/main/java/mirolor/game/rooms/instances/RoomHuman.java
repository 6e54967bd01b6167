/*
 * Extends room avatars with a carried item and its countdown, dance and sleep fields, and two
 * effect slots. Changing the carried item or an effect broadcasts the new value to the room at
 * once.
 */
package mirolor.game.rooms.instances;

import mirolor.communication.EServerMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.ServerMessage;

public abstract class RoomHuman extends RoomAvatar {
    public boolean isAsleep;
    public int danceId;
    public int carryItemId;
    public int carryItemTimer;
    private int roomEffectId, ownEffectId;

    public void carryItem(int itemId) {
        this.carryItemId = itemId;
        // A positive id starts the timer at 240; zero or a negative id sets it to zero, which is
        // how stopCarryItem drops the item.
        if (itemId > 0) {
            this.carryItemTimer = 240;
        } else {
            this.carryItemTimer = 0;
        }

        ServerMessage msg = new ServerMessage(EServerMessage.CarryObject);
        msg.appendInt(avatarId);
        msg.appendInt(this.carryItemId);
        getRoom().broadcast(msg);
    }

    public void stopCarryItem() {
        carryItem(0);
    }

    public void setEffect(int effectId, boolean isOwn) {
        if (isOwn) {
            ownEffectId = effectId;
        } else {
            roomEffectId = effectId;
        }

        ServerMessage msg = new ServerMessage(EServerMessageAlternate.ROOM_USER_EFFECT);
        msg.appendInt(avatarId);
        msg.appendInt(getCurrentEffect());
        msg.appendBool(false);
        getRoom().broadcast(msg);
    }

    public int getCurrentEffect() {
        // A positive room effect hides the avatar's own effect: room 0 with own 5 gives 5, while
        // room 3 gives 3.
        if (roomEffectId > 0) {
            return roomEffectId;
        }
        return ownEffectId;
    }
}
