/*
 * Vending machine that serves one user at a time with a carry item. On floor machines the user is
 * first walked to the front, then frozen facing the machine. Two pulses later the user receives an
 * id picked at random from the comma-separated definition data and is released.
 */
package mirolor.game.rooms.items.floor;

import mirolor.core.Logger;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.UsableItem;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.util.GameUtil;

public final class VendingMachine extends UsableItem
{
    @Override
    public boolean onToggle(RoomUser user, int instruction)
    {
        // Only users can use the machine, one at a time
        if(user == null || inUse())
        {
            return false;
        }

        // Force the user to walk in front of the machine
        else if(is(EItemFlags.FLOORITEM))
        {
            // A user who cannot move, or is already in front, is locked and turned to face the
            // machine from where they stand; items without the FLOORITEM flag skip this
            // positioning.
            if(user.canMove() && !user.at(getTileInFront()))
            {
                user.setGoal(getTileInFront());
                return false;
            }
            else
            {
                user.lockMovement();
                user.lookTo(getTile(), false);
            }
        }

        setUser(user);
        setTimeout(2);
        return true;
    }

    @Override
    protected void onTimeout()
    {
        if(inUse())
        {
            Integer vendingId = -1;
            try {
                // Example: data "1,6,15,23" gives one of those four ids.
                vendingId = Integer.parseInt(GameUtil.getRandomElement(definition.data.split(",")));
            } catch(Exception ex) {
                Logger.getInstance().warning("VendingMachineItem", String.format("Invalid vending IDs classdata for '%s': \"%s\", VendingMachineItems should specify atleast one numeric vending ID, and the classdata must be delimited by commas. Example: \"1,6,15,23\"", definition.sprite, definition.data));
            } finally {
                // Runs even after a parse failure, so the user is still released, receiving -1 in
                // that case.
                RoomUser user = getUser();
                user.carryItem(vendingId);
                user.unlockMovement();
                clearUser();
            }
        }
    }
}
