/*
 * Holds the settings shared by Wired triggers, conditions and actions: a selection type, up to
 * SELECT_LIMIT selected floor item ids, a text and a parameter array whose length each subclass
 * fixes. These settings are stored as a JSON object in the item's data string. onRoomAdd parses
 * that string through onUnwrap, saveSettings writes it back through onWrap, and subclasses
 * override both to add their own keys. For triggers, selecting or clearing items also registers or
 * unregisters the trigger with the room under each selected item id.
 */
package mirolor.game.rooms.items.wired;

import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Defines a generic Wired item handler.
 */
public abstract class WiredItem extends RoomFloorItem {

    /**
     * selectItem silently drops ids beyond this count, whether they come from stored data or from
     * a caller.
     */
    public static final int SELECT_LIMIT = 5;

    private int selectionType;
    private List<Integer> selectedIds;
    private String text;
    private int[] params;
    /**
     * Flipped on every flash, so each flash sets a temporary state different from the last one.
     */
    private boolean flashToggle;

    @Override
    public final void onRoomAdd(RoomInstance room) {
        flashToggle = false;
        parseData();
    }

    @Override
    public void onRoomRemove(RoomInstance room) {
        //Reset JSONObject data string.
        data = "{}";
        //Reset values.
        selectionType = 0;
        // Must run before selectedIds is nulled, because it walks the selection to unregister a
        // trigger from the room.
        clearSelectedItems();
        selectedIds = null;
        text = null;
        params = null;
    }

    private void parseData() {
        //Prepare selected items list.
        selectedIds = new ArrayList<>(0);
        //Check if data isn't null or empty.
        if (data == null || data.isEmpty()) {
            // An empty object makes every opt read fall back to its default: selection type 0, no
            // ids, empty text and all parameters zero.
            data = "{}";
        }
        //Safely reload data and try to handle our values.
        try {
            //Create/parse data JSON.
            JSONObject data = new JSONObject(this.data);
            onUnwrap(data);
        } catch (Exception e) {
            e.printStackTrace();
            // Malformed settings leave the item empty, as "{}" would.
            text = "";
            // onUnwrap may have added some ids before failing; those ids stay selected, while text
            // and parameters are reset.
            params = new int[getAmountOfParams()];
        }
    }

    public void saveSettings() {
        try {
            JSONObject data = new JSONObject();
            onWrap(data);
            // If onWrap throws, data keeps its previous value, but the database update below is
            // still requested.
            this.data = data.toString();
        } catch (Exception e) {
        }
        requireDbUpdate();
    }

    protected void onWrap(JSONObject data) throws Exception {
        // Default values are left out; onUnwrap's opt reads restore the same defaults when a key
        // is missing.
        if (selectionType != 0) {
            data.put("sel", selectionType);
        }
        if (selectedIds.size() > 0) {
            data.put("ids", selectedIds);
        }
        if (text.length() > 0) {
            data.put("txt", text);
        }
        if (params.length > 0) {
            data.put("prm", params);
        }
    }

    protected void onUnwrap(JSONObject data) throws Exception {
        //Read values.
        selectionType = data.optInt("sel");
        JSONArray array = data.optJSONArray("ids");
        if (array != null) {
            for (int x = 0; x < array.length(); x++) {
                // Goes through selectItem so the limit holds and a trigger re-registers with the
                // room while loading.
                selectItem(array.getInt(x));
            }
        }
        text = data.optString("txt");
        //Read parameters.
        params = new int[getAmountOfParams()];
        array = data.optJSONArray("prm");
        if (array != null) {
            for (int x = 0; x < array.length(); x++) {
                setParam(x, array.getInt(x));
            }
        }
    }

    protected abstract int getInterface();

    protected abstract int getAmountOfParams();

    public final int[] getParams() {
        return params;
    }

    public final int getParam(int param) {
        // An out-of-range index reads as 0 rather than throwing.
        if (param >= 0 && param < params.length) {
            return params[param];
        }
        return 0;
    }

    public final void setParam(int param, int value) {
        if (param >= 0 && param < params.length) {
            params[param] = value;
        }
    }

    public final String getText() {
        return text;
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final int getSelectionType() {
        return selectionType;
    }

    public final void setSelectionType(int selectionType) {
        this.selectionType = selectionType;
    }

    public final void clearSelectedItems() {
        if (this instanceof WiredTrigger) {
            for (RoomFloorItem item : getSelectedItems()) {
                getRoom().removeTrigger(item.id, (WiredTrigger) this);
            }
        }
        selectedIds.clear();
    }

    public final void selectItem(int itemId) {
        if (selectedIds.size() < SELECT_LIMIT) {
            selectedIds.add(itemId);
            if (this instanceof WiredTrigger) {
                getRoom().addTrigger(itemId, (WiredTrigger) this);
            }
        }
    }

    public final List<RoomFloorItem> getSelectedItems() {
        List<RoomFloorItem> items = new ArrayList<>(1);
        for (int itemId : selectedIds) {
            // Ids whose item is no longer in the room are skipped, so this list can be shorter
            // than selectedIds.
            RoomFloorItem item = getRoom().getFloorItem(itemId);
            if (item != null) {
                items.add(item);
            }
        }
        return items;
    }

    public final List<RoomFloorItem> getStackedItems() {
        // Items on this item's tile make up the stack that triggers and actions scan for
        // conditions, addons and actions.
        return getTile().getItems();
    }

    @Override
    public final boolean onToggle(RoomUser user, int instruction) {
        //Send the Wired configuration dialog if conditions are met.
        ServerMessage dialog = serializeDialog();
        // The dialog is built for every toggle, but only a room owner receives it.
        if (user != null && user.hasRoomOwner && dialog != null) {
            user.getSession().send(dialog);
        }
        //Wired interaction is out of bounds for normal functionality.
        return false;
    }

    public final void flash() {
        setTempState(flashToggle ? "0" : "1");
        flashToggle = !flashToggle;
    }

    /**
     * Serializes the specific {@link ServerMessage} that will send this item's
     * data to the client.
     * 
     * @return The {@link ServerMessage} instance.
     */
    protected abstract ServerMessage serializeDialog();

}
