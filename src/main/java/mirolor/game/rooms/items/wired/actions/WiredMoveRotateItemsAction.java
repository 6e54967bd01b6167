/*
 * Moves and turns every selected floor item by one step, based on two stored parameters. For each
 * item, execute works out a target tile from the move mode and a new rotation from the rotate
 * mode, then wraps the rotation back into 0..6. It then asks the room to place the item there. A
 * slide message from the old tile and height is broadcast only when the room accepts the move.
 */
package mirolor.game.rooms.items.wired.actions;

import mirolor.communication.messages.outgoing.room.engine.SlideObjectBundleMessageComposer;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredAction;
import mirolor.game.util.GameUtil;

public class WiredMoveRotateItemsAction extends WiredAction {
    public static final int MOVE = 0;
    public static final int ROTATE = 1;

    /**
     * The set of rotations that rotate mode 3 picks from at random.
     */
    public static final Byte[] ROTATIONS = new Byte[] {
        0, 2, 4, 6
    };

    @Override
    protected int getInterface() {
        return 4;
    }

    @Override
    protected int getAmountOfParams() {
        return 2;
    }

    @Override
    public boolean requiresUser() {
        return false;
    }

    @Override
    public void execute(RoomUser user) {
        int move = this.getParam(MOVE);
        int rotate = this.getParam(ROTATE);

        for (RoomFloorItem item : this.getSelectedItems()) {
            int x = item.x;
            int y = item.y;

            // Mode 1 picks x or y at random and shifts it, 2 shifts only x and 3 only y; modes 4
            // to 7 give y-1, x+1, y+1 and x-1, and any other value keeps the tile.
            if (move == 1) {
                if (GameUtil.getRandomInt(0, 1) == 0) {
                    x = x + GameUtil.getRandomDelta(-1, 1);
                } else {
                    y = y + GameUtil.getRandomDelta(-1, 1);
                }
            } else if (move == 2) {
                x = x + GameUtil.getRandomDelta(-1, 1);
            } else if (move == 3) {
                y = y + GameUtil.getRandomDelta(-1, 1);
            } else if (move == 4) {
                y--;
            } else if (move == 5) {
                x++;
            } else if (move == 6) {
                y++;
            } else if (move == 7) {
                x--;
            }

            byte rotation = item.rotation;

            // Rotate mode 1 adds 2, mode 2 subtracts 2, mode 3 draws from ROTATIONS, and any other
            // value keeps the current rotation.
            if (rotate == 1) {
                rotation += 2;
            } else if (rotate == 2) {
                rotation -= 2;
            } else if (rotate == 3) {
                rotation = GameUtil.getRandomElement(ROTATIONS);
            }

            // Rotations step by 2, so 6+2=8 wraps to 0 and 0-2=-2 wraps to 6.
            if (rotation > 6) {
                rotation = 0;
            } else if (rotation < 0) {
                rotation = 6;
            }

            // The tile and height are read before the move, because moveFloorItem changes them and
            // the slide message needs both ends.
            RoomTile from = item.getTile();
            float fromZ = item.z;

            if (this.getRoom().moveFloorItem(item, x, y, rotation, null)) {
                this.getRoom().broadcast(SlideObjectBundleMessageComposer.compose(item, from, fromZ, -1));
            }
        }
    }
}
