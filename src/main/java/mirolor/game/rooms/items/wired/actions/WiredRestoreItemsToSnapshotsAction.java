/*
 * Records the state, rotation and position of the selected floor items and later puts them back.
 * updateSnapshots copies the fields whose flag is on into a list of ItemSnapshot and saves
 * settings. execute walks that list, applies the stored values per flag and broadcasts a slide
 * when the room accepts the move. onWrap and onUnwrap keep the list under the "mem" key as one
 * six-value array per item. The list is only created in onUnwrap, so execute and updateSnapshots
 * depend on it having run.
 */
package mirolor.game.rooms.items.wired.actions;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredAction;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WiredRestoreItemsToSnapshotsAction extends WiredAction {
    public static final int PARAM_STATE = 0;
    public static final int PARAM_ROTATION = 1;
    public static final int PARAM_POSITION = 2;

    /**
     * Created by onUnwrap and refilled by updateSnapshots.
     */
    private List<ItemSnapshot> snapshots;

    @Override
    protected int getInterface() {
        return 3;
    }

    @Override
    protected int getAmountOfParams() {
        return 3;
    }

    @Override
    public boolean requiresUser() {
        return false;
    }

    @Override
    public void execute(RoomUser user) {
        List<RoomFloorItem> selected = this.getSelectedItems();

        for (ItemSnapshot snapshot : this.snapshots) {
            RoomFloorItem item = this.getRoom().getFloorItem(snapshot.itemId);

            // Snapshots of items that have left the selection stay in the list but are skipped
            // here.
            if (!selected.contains(item)) {
                continue; // Item isn't in the wired box anymore
            }

            // Old x, y and z are kept for the slide message; rotation and tile start from current
            // values, so a flag that is off leaves that part unchanged.
            int oldX = item.x;
            int oldY = item.y;
            float oldZ = item.z;
            byte newRotation = item.rotation;
            int newX = oldX;
            int newY = oldY;

            // State is set straight away, even when the move below is then refused.
            if (this.getParam(PARAM_STATE) == 1) {
                item.setState(snapshot.state);
            }

            if (this.getParam(PARAM_ROTATION) == 1) {
                newRotation = snapshot.rotation;
            }

            // Only x and y are restored; the stored z is not used, so the room sets the height.
            if (this.getParam(PARAM_POSITION) == 1) {
                newX = snapshot.x;
                newY = snapshot.y;
            }

            if (this.getRoom().moveFloorItem(item, newX, newY, newRotation, null)) {
                // Field order: old x, old y, new x, new y, item count 1, item id, old z, new z,
                // then -1.
                ServerMessage msg = new ServerMessage(EServerMessage.SlideObjectBundle);
                msg.appendInt(oldX);
                msg.appendInt(oldY);
                msg.appendInt(item.x);
                msg.appendInt(item.y);
                msg.appendInt(1); // amount
                msg.appendInt(item.id);
                msg.appendStr(oldZ);
                msg.appendStr(item.z);
                msg.appendInt(-1);

                this.getRoom().broadcast(msg);
            }
        }
    }

    /**
     * Replaces every snapshot with the current selected items. Only fields whose flag is on are
     * copied; the others keep the defaults 0 or null and are written out that way by onWrap.
     */
    public void updateSnapshots() {
        this.snapshots.clear();

        for (RoomFloorItem item : this.getSelectedItems()) {
            ItemSnapshot snapshot = new ItemSnapshot();
            snapshot.itemId = item.id;

            if (this.getParam(PARAM_STATE) == 1) {
                snapshot.state = item.state;
            }

            if (this.getParam(PARAM_ROTATION) == 1) {
                snapshot.rotation = item.rotation;
            }

            if (this.getParam(PARAM_POSITION) == 1) {
                snapshot.x = item.x;
                snapshot.y = item.y;
                snapshot.z = item.z;
            }

            this.snapshots.add(snapshot);
        }

        this.saveSettings();
    }

    @Override
    protected void onWrap(JSONObject data) throws Exception {
        super.onWrap(data);

        // 5 is only the initial capacity; the list grows to the snapshot count.
        List<JSONArray> arrays = new ArrayList<JSONArray>(5);

        for (ItemSnapshot snapshot : this.snapshots) {
            JSONArray array = new JSONArray();
            // The order itemId, x, y, z, rotation, state must match the indices that onUnwrap
            // reads.
            array.put(snapshot.itemId);
            array.put(snapshot.x);
            array.put(snapshot.y);
            array.put(snapshot.z);
            array.put(snapshot.rotation);
            array.put(snapshot.state);

            arrays.add(array);
        }

        data.put("mem", arrays);
    }

    @Override
    protected void onUnwrap(JSONObject data) throws Exception {
        super.onUnwrap(data);

        // A new list is made on every unwrap, even when "mem" is missing, so a missing key leaves
        // an empty list rather than none.
        this.snapshots = new ArrayList<WiredRestoreItemsToSnapshotsAction.ItemSnapshot>(5);
        JSONArray arrays = data.optJSONArray("mem");

        if (arrays == null) {
            return;
        }

        for (int x = 0; x < arrays.length(); x++) {
            ItemSnapshot snapshot = new ItemSnapshot();

            JSONArray array = arrays.optJSONArray(x);

            // Entries that are not arrays are skipped. Missing values inside an array fall back to
            // optInt's 0, optDouble's NaN or optString's empty string.
            if (array == null) {
                continue;
            }

            snapshot.itemId = array.optInt(0);
            snapshot.x = array.optInt(1);
            snapshot.y = array.optInt(2);
            snapshot.z = (float) array.optDouble(3);
            snapshot.rotation = (byte) array.optInt(4);
            snapshot.state = array.optString(5);

            this.snapshots.add(snapshot);
        }
    }

    /**
     * One captured item: its id, tile x and y, height, rotation and state.
     */
    private final class ItemSnapshot {
        public int itemId;
        public int x;
        public int y;
        public float z;
        public byte rotation;
        public String state;
    }
}
