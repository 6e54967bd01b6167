package mirolor.game.rooms.items.wired;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Defines a Wired action handler.
 */
public abstract class WiredAction extends WiredItem {

    private int delay;
    /**
     * Held only from execute(user, delay) until onTimeout runs.
     */
    private RoomUser user;

    public abstract void execute(RoomUser user);

    protected abstract boolean requiresUser();

    @Override
    public void onRoomRemove(RoomInstance room) {
        super.onRoomRemove(room);
        // Dropping the user makes a pending delayed action that needs one skip its run.
        user = null;
    }

    @Override
    protected void onWrap(JSONObject data) throws Exception {
        super.onWrap(data);
        // A zero delay is left out; optInt reads a missing key as 0, so it still loads back the
        // same.
        if (delay > 0) {
            data.put("del", delay);
        }
    }

    @Override
    protected void onUnwrap(JSONObject data) throws Exception {
        super.onUnwrap(data);
        delay = data.optInt("del");
    }

    /**
     * Executes the action with the given user and delay.
     * 
     * @param user  The {@link RoomUser} instance.
     * @param delay The delay to wait before executing the action.
     */
    protected void execute(RoomUser user, int delay) {
        this.user = user;
        setTimeout(delay);
    }

    public int getDelay() {
        return delay;
    }

    public void setDelay(int delay) {
        this.delay = delay;
    }

    @Override
    protected void onTimeout() {
        //Check if the user still exists.
        if (!requiresUser() || (user != null && !user.invalidated())) {
            //Flash the item.
            flash();
            //Trigger action.
            execute(user);
        }
        //User validation check complete, dispose of reference.
        user = null;
    }

    /**
     * Lists stacked triggers that cannot supply a user while this action needs one; empty for
     * actions that need no user.
     */
    public List<WiredItem> getIncompatibleTriggers() {
        List<WiredItem> incompatible = new ArrayList<>(0);
        if (requiresUser()) {
            //Is there a chance that whichever stack triggers this won't support the user variable?
            for (RoomFloorItem item : getStackedItems()) {
                if (item instanceof WiredTrigger) {
                    WiredTrigger trigger = (WiredTrigger) item;
                    if (!trigger.suppliesUser()) {
                        incompatible.add(trigger);
                    }
                }
            }
        }
        return incompatible;
    }

    /**
     * Field order is what the client reads for message 651; unlike the trigger dialog, the delay
     * comes before the conflict list.
     */
    @Override
    public ServerMessage serializeDialog() {
        //Fetch essentials.
        List<RoomFloorItem> selected = getSelectedItems();
        List<WiredItem> conflicts = getIncompatibleTriggers();
        //Serialize.
        ServerMessage msg = new ServerMessage(EServerMessage.WiredFurniAction);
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
        msg.appendInt(getSelectionType());
        msg.appendInt(getInterface());
        msg.appendInt(delay);
        msg.appendInt(conflicts.size());
        for (WiredItem item : conflicts) {
            msg.appendInt(item.definition.displayId);
        }
        msg.appendStr("");
        return msg;
    }

}
