/*
 * Teleporter that walks a user onto itself, waits, then moves them to a linked teleporter whose id
 * is stored in data. The target is either in the same room or reached through a room change. The
 * flow is a chain of timeouts: onToggle claims the user and sets 3 pulses, the first onTimeout
 * with the user on the tile sets isWaiting and 3 more pulses, and the next one moves the user.
 * Users arriving from another room come in through arriveUser and the session's
 * authenticatedTeleporterId, and are walked out on the following timeout.
 */
package mirolor.game.rooms.items.floor;

import mirolor.core.Localization;
import mirolor.game.items.ItemManager;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.util.GameUtil;

public class Teleporter extends UsableFloorItem
{
    /**
     * True between reaching the pad and the jump, so the next onTimeout performs the move instead
     * of checking arrival again.
     */
    private boolean isWaiting = false;

    @Override
    public boolean onToggle(RoomUser user, int instruction)
    {
        if(user == null || !user.canMove() || inUse())
        {
            return false;
        }

        // Force the user to walk in front of the teleporter
        RoomTile frontTile = getTileInFront();
        // A user not yet in front is only sent there; the toggle returns false and nothing is
        // claimed.
        if(!user.at(frontTile))
        {
            user.setGoal(frontTile);

            return false;
        }

        setUser(user);
        user.lockMovement();
        user.overrideNextTile = true;
        user.setGoal(getTile());
        setTimeout(3);

        return true;
    }

    @Override
    protected void onTimeout()
    {
        if(inUse()) {
            RoomUser user = getUser();

            // User arriving at the teleporter
            if (user.getSession().authenticatedTeleporterId == id) {
                user.getSession().authenticatedTeleporterId = 0;

                this.kickUserOut();
                return;
            }

            int otherId = GameUtil.parseInt(data);
            int otherRoomId = ItemManager.getInstance().getTeleporterRoomId(otherId);

            if (isWaiting) {
                // Teleporting
                if (otherRoomId == this.getRoom().getInfo().id) {
                    Teleporter other = (Teleporter) this.getRoom().getFloorItem(otherId);

                    // The user takes the target teleporter's facing, is placed on its tile, and
                    // then walks out of its front.
                    user.headRotation = user.bodyRotation = other.rotation;
                    user.updatePosition(other.getTile(), false);

                    other.openDoorTemporarily();

                    user.unlockMovement();
                    user.setGoal(other.getTileInFront());
                } else {
                    // Transfering to different room
                    user.getSession().authenticatedTeleporterId = otherId;
                    user.getSession().tryGetRoomAccess(otherRoomId, "");
                }

                isWaiting = false;
                // clearUser shows this pad's temporary state "0" again and unlocks the user's
                // movement once more.
                clearUser();
            } else if(user.at(this.getTile())) {
                // Successfully arrived, establish target
                if (otherRoomId == 0) {
                    user.getSession().sendNotif(Localization._I("This teleporter is currently not linked."));

                    this.kickUserOut();
                } else {
                    isWaiting = true;
                    setTempState("2");
                    setTimeout(3);
                }
            }
        } else {
            // Reached when no user is held, for example two pulses after openDoorTemporarily; this
            // stores and broadcasts "0", closing the door that was only shown open.
            setState("0");
        }
    }

    private void openDoorTemporarily()
    {
        // Open the door for a brief moment before closing
        // to simulate an animation without an overwriting
        // definition file
        setTempState("1");
        setTimeout(2);
    }

    /**
     * Kicks the standing user out of the teleporter
     */
    private void kickUserOut()
    {
        RoomUser user = getUser();

        if(user != null) {
            // The user is cleared first, so the temporary state goes to "0" and is then replaced
            // with "1" by openDoorTemporarily.
            clearUser();

            this.openDoorTemporarily();
            user.unlockMovement();
            user.setGoal(getTileInFront());
        }
    }

    public void arriveUser(RoomUser user)
    {
        setUser(user);
        setTimeout(2);
    }
}
