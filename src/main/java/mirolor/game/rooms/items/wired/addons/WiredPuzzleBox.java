package mirolor.game.rooms.items.wired.addons;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomMap;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;

public class WiredPuzzleBox extends RoomFloorItem {
    @Override
    public boolean onToggle(RoomUser user, int instruction) {
        // A user who is still walking cannot push.
        if (user == null || user.next != null) {
            return false; // Not allowed to move while walking
        }

        RoomTile tile = this.getTile();
        RoomMap map = this.getRoom().getMap();
        RoomTile x1 = map.getTile(tile.x + 1, tile.y);
        RoomTile x2 = map.getTile(tile.x - 1, tile.y);
        RoomTile y1 = map.getTile(tile.x, tile.y + 1);
        RoomTile y2 = map.getTile(tile.x, tile.y - 1);

        // Only the four side-adjacent tiles count, not diagonals.
        if (user.getTile() != x1 && user.getTile() != x2 && user.getTile() != y1 && user.getTile() != y2) {
            return false; // Not a valid tile
        }

        RoomTile to = null;

        // The target is the tile opposite the user; one of these branches always matches after the
        // check above. At the edge of the map there is no such tile, and the box stays.
        if (user.getTile() == x1) {
            to = x2;
        } else if (user.getTile() == x2) {
            to = x1;
        } else if (user.getTile() == y1) {
            to = y2;
        } else if (user.getTile() == y2) {
            to = y1;
        }

        float oldZ = this.z;

        if (to != null && this.getRoom().moveFloorItem(this, to.x, to.y, this.rotation, null)) {
            // The slide is sent only when the box really changed tile.
            if (this.getTile() != tile) {
                ServerMessage msg = new ServerMessage(EServerMessage.SlideObjectBundle);
                msg.appendInt(tile.x);
                msg.appendInt(tile.y);
                msg.appendInt(to.x);
                msg.appendInt(to.y);
                msg.appendInt(1); // amount
                msg.appendInt(this.id);
                msg.appendStr(oldZ);
                msg.appendStr(this.z);
                msg.appendInt(-1);
                this.getRoom().broadcast(msg);
            }
        }

        // Returns true for any adjacent user, even when the box did not move.
        return true;
    }
}
