/*
 * Declares the condition step of a Wired stack. Subclasses decide through evaluate whether the
 * user a trigger passes in, which may be null, lets that trigger go on to its actions.
 * serializeDialog builds the client's configuration dialog from the selection, text and parameter
 * state shared by all Wired items.
 */
package mirolor.game.rooms.items.wired;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;

import java.util.List;

/**
 * Defines a Wired condition handler.
 */
public abstract class WiredCondition extends WiredItem {

    public abstract boolean evaluate(RoomUser user);

    @Override
    public ServerMessage serializeDialog() {
        //Fetch essentials.
        List<RoomFloorItem> selected = getSelectedItems();
        //Serialize.
        ServerMessage msg = new ServerMessage(EServerMessage.WiredFurniCondition);
        msg.appendBool(false);
        msg.appendInt(SELECT_LIMIT);
        msg.appendInt(selected.size());
        for (RoomFloorItem item : selected) {
            msg.appendInt(item.id);
        }
        msg.appendInt(definition.displayId);
        msg.appendInt(id);
        msg.appendStr(getText());
        msg.appendInt(getParams().length);
        for (int param : getParams()) {
            msg.appendInt(param);
        }
        // Unlike the action and trigger dialogs, this one ends at the interface id, with no delay,
        // conflict list or trailing string.
        msg.appendInt(getSelectionType());
        msg.appendInt(getInterface());
        return msg;
    }

}
