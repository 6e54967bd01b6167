/*
 * Floor-placed room item with a grid anchor, a height and a rotation. It works out its tiles and
 * its front and back tiles from the room map. It sets sit or lay status on avatars that step onto
 * it and fires step wired triggers through the room. It broadcasts its state and persists its
 * placement to the items table. It also keeps a small list of its own wired triggers, run by exact
 * class. Most tile, step and persistence methods dereference getRoom() without a check, so they
 * need the item to be placed.
 */
package mirolor.game.rooms.items;

import mirolor.ServerInstance;
import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.items.EItemFlags;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomTile;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.wired.WiredTrigger;
import mirolor.game.rooms.items.wired.triggers.WiredUserStepsOffItemTrigger;
import mirolor.game.rooms.items.wired.triggers.WiredUserStepsOnItemTrigger;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.List;

public abstract class RoomFloorItem extends RoomItem
{
    /**
     * Grid column and row of the anchor tile; getTiles expands from here by the definition's
     * length and width under the current rotation.
     */
    public int x;
    public int y;
    /**
     * Height the item rests at; getTopHeight adds the definition height on top of it.
     */
    public float z;
    /**
     * Facing read by getTileInFront and getTileBehind, which only recognise 0, 2, 4 and 6; it is
     * also copied onto avatars that sit or lay here.
     */
    public byte rotation;
    /**
     * Created on the first addTrigger, so it stays null for items that never get one; every reader
     * checks for null first.
     */
    private List<WiredTrigger> triggers;

    public float getTopHeight()
    {
        // Example: z 0.5 with a definition height of 1.0 gives 1.5.
        return z + definition.height;
    }

    /**
     * Shows the item with its current state to the room.
     */
    @Override
    public void refreshState()
    {
        // Skipped while the item is not in a room, so setState and setTempState still work on an
        // unplaced item without sending anything.
        if(getRoom() != null) {
            ServerMessage msg = new ServerMessage(EServerMessage.ObjectUpdate);
            msg.appendObject(this);
            getRoom().broadcast(msg);
        }
    }

    public void addTrigger(WiredTrigger trigger)
    {
        if(triggers == null){
            triggers = new ArrayList<>(1);
        }
        triggers.add(trigger);
    }

    public void removeTrigger(WiredTrigger trigger)
    {
        if(triggers != null){
            triggers.remove(trigger);
        }
    }

    public void executeTriggers(RoomUser user, Class<? extends WiredTrigger> type)
    {
        if(triggers != null){
            for(WiredTrigger trigger : triggers) {
                // Exact class comparison: a trigger whose class is a subclass of type does not
                // run.
                if(trigger.getClass() == type) {
                    trigger.execute(user);
                }
            }
        }
    }

    public RoomTile getTile()
    {
        // Needs the item to be placed, since getRoom() is used without a null check, as in the
        // other tile methods and update.
        return getRoom().getMap().getTile(x, y);
    }

    /**
     * Returns all tiles affected by this item
     *
     * @return List of tiles
     */
    public List<RoomTile> getTiles()
    {
        return getRoom().getMap().getAffectedTiles(x, y, definition.length, definition.width, rotation);
    }

    public RoomTile getTileInFront()
    {
        int x = this.x;
        int y = this.y;

        // Example: an item at (3,4) with rotation 2 has its front at (4,4); a rotation other than
        // the four handled leaves x and y unchanged and returns the item's own tile.
        if(rotation == 0)
        {
            y--;
        }
        else if(rotation == 2)
        {
            x++;
        }
        else if(rotation == 4)
        {
            y++;
        }
        else if(rotation == 6)
        {
            x--;
        }

        return getRoom().getMap().getTile(x, y);
    }

    public RoomTile getTileBehind()
    {
        int x = this.x;
        int y = this.y;

        // Mirror of getTileInFront: the same item at (3,4) with rotation 2 has its back at (2,4).
        if(rotation == 0)
        {
            y++;
        }
        else if(rotation == 2)
        {
            x--;
        }
        else if(rotation == 4)
        {
            y--;
        }
        else if(rotation == 6)
        {
            x++;
        }

        return getRoom().getMap().getTile(x, y);
    }

    public void onAvatarStepOn(RoomAvatar avatar)
    {
        // Sitting wins when both flags are set; the avatar's head and body take the item's
        // rotation. A RoomUser sits at the full definition height, any other avatar at half of it.
        if(is(EItemFlags.CAN_SIT_ON_TOP))
        {
            avatar.headRotation = avatar.bodyRotation = rotation;
            avatar.addStatus("sit", Float.toString(avatar instanceof RoomUser ? definition.height : definition.height / 2f));
        }
        else if(is(EItemFlags.CAN_LAY_ON_TOP))
        {
            avatar.headRotation = avatar.bodyRotation = rotation;
            avatar.addStatus("lay", Float.toString(definition.height) + " null");
        }

        // Step wired triggers go through the room by item id, not through this item's own triggers
        // list, and only fire for users.
        if(avatar instanceof RoomUser) {
            getRoom().executeTriggers(id, (RoomUser) avatar, WiredUserStepsOnItemTrigger.class);
        }
    }

    public void onAvatarStepOff(RoomAvatar avatar)
    {
        if(avatar instanceof RoomUser) {
            getRoom().executeTriggers(id, (RoomUser) avatar, WiredUserStepsOffItemTrigger.class);
        }
    }

    @Override
    public void serialize(ServerMessage msg)
    {
        // Field order is this item's layout inside object messages; z is sent as a string through
        // appendStr.
        msg.appendInt(id);
        msg.appendInt(definition.displayId);
        msg.appendInt(x);
        msg.appendInt(y);
        msg.appendInt(rotation);
        msg.appendStr(z);
        msg.appendInt(0);
        msg.appendStr(state);
        msg.appendInt(-1);
        msg.appendBool(false);
    }

    @Override
    public void update()
    {
        // Owner and room ids come from the current room's info, so the item must be placed when
        // this runs.
        Room room = getRoom().getInfo();

        ServerInstance.get().getDb().execute("UPDATE items SET owner_id=" + room.ownerId +
            ",room_id=" + room.id + ",x=" + x + ",y=" + y + ",z=" + z + ",rotation=" + rotation +
            ",state='" + SQLHelper.escape(state) + "',data='" + SQLHelper.escape(data) + "' WHERE id=" + id);
    }
}
