/*
 * Wall-mounted room item located by a position string instead of grid coordinates. It broadcasts
 * ItemUpdate messages when its state is shown and writes its owner, room, wall position, state and
 * data to the items table.
 */
package mirolor.game.rooms.items;

import mirolor.ServerInstance;
import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.storage.SQLHelper;

public abstract class RoomWallItem extends RoomItem
{
    public String position;

    /**
     * Shows the item with its current state to the room.
     */
    @Override
    public void refreshState()
    {
        // Nothing is sent while the item is not in a room.
        if(getRoom() != null) {
            ServerMessage msg = new ServerMessage(EServerMessage.ItemUpdate);
            msg.appendObject(this);
            getRoom().broadcast(msg);
        }
    }

    @Override
    public void serialize(ServerMessage msg)
    {
        // Unlike floor items, the id is sent as a string here.
        msg.appendStr(id);
        msg.appendInt(definition.displayId);
        msg.appendStr(position); // position for wallitem, ex: ':w=3,5 l=4,2 l'
        msg.appendStr(state);
        msg.appendBool(false);
    }

    @Override
    public void update()
    {
        // Needs a placed item, because the owner and room ids are read from the current room's
        // info.
        Room room = getRoom().getInfo();

        ServerInstance.get().getDb().execute("UPDATE items SET owner_id=" + room.ownerId +
            ",room_id=" + room.id + ",wallposition='" + SQLHelper.escape(position) +
            "',state='" + SQLHelper.escape(state) + "',data='" + SQLHelper.escape(data) + "' WHERE id=" + id);
    }
}
