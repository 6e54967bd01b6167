package mirolor.game.rooms.items.wall;

import mirolor.game.rooms.instances.RoomInstance;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.sessions.Session;

/**
 * Handles a room dimmer item.
 * <p>
 * Unlike other wall items, the state for a room dimmer will be generated/parsed
 * from the item's data string.
 */
public final class RoomDimmerItem extends RoomWallItem {

    /**
     * One stored dimmer setting; ids start at 1 and are what getPreset and currentPreset match on.
     */
    public static final class Preset {

        private static final String[] ALLOWED_COLORS;
        public static final String DEFAULT_COLOR;

        public int id;
        public String color;
        public int intensity;
        public boolean backgroundOnly;

        static {
            ALLOWED_COLORS = new String[]
            {
                "#000000",
                "#0053F7",
                "#EA4532",
                "#82F349",
                "#74F5F5",
                "#E759DE",
                "#F2F851"
            };
            // The default is the first allowed color, "#000000".
            DEFAULT_COLOR = ALLOWED_COLORS[0];
        }

        /**
         * Exact, case-sensitive match against the allowed list, so "#0053f7" or null is rejected.
         */
        public static boolean isValidColor(String color) {
            for (int x = 0; x < ALLOWED_COLORS.length; x++) {
                if (ALLOWED_COLORS[x].equals(color)) {
                    return true;
                }
            }
            return false;
        }

        public static boolean isValidIntensity(int intensity) {
            // Accepts 0 through 255 inclusive.
            return intensity >= 0 && intensity <= 0xFF;
        }

    }

    private static final int PRESET_AMOUNT = 3;

    public boolean enabled;
    public int currentPreset;

    private Preset[] presets;

    @Override
    protected void onRoomAdd(RoomInstance room) {
        room.setRoomDimmerItem(this);
        reloadData();
    }

    @Override
    protected void onRoomRemove(RoomInstance room) {
        room.setRoomDimmerItem(null);
    }

    @Override
    public boolean onPlace(Session session, RoomInstance room) {
        // A room holds at most one dimmer; onRoomAdd registers this item as that dimmer. The
        // room's own dimmer may move.
        if (room.getRoomDimmer() != null && room.getRoomDimmer() != this) {
            session.sendNotif("You can only place one roomdimmer in a room!");
            return false;
        }
        return true;
    }

    /**
     * Both strings are built from the same fields, so they stay in step; currentPreset must match
     * a preset id or generateState fails on a null preset.
     */
    public void saveSettings() {
        //Generate new data string.
        data = generateData();
        //Generate new state string.
        setState(generateState());
    }

    public void reset() {
        //Reset values.
        enabled = false;
        // Preset ids start at 1, so this selects the first preset.
        currentPreset = 1;
        //Generate default presets.
        presets = new Preset[PRESET_AMOUNT];
        for (int x = 0; x < presets.length; x++) {
            Preset preset = new Preset();
            preset.id = x + 1;
            preset.color = Preset.DEFAULT_COLOR;
            preset.intensity = 0xFF;
            preset.backgroundOnly = false;
            presets[x] = preset;
        }
        //Save the new settings.
        saveSettings();
    }

    public Preset getPreset(int presetId) {
        for (Preset preset : presets) {
            if (preset.id == presetId) {
                return preset;
            }
        }
        return null;
    }

    public Preset[] getPresets() {
        return presets;
    }

    /**
     * Flags here are 2 for on and 1 for off. A freshly reset dimmer gives "1,1,1,#000000,255".
     */
    private String generateState() {
        //Prepare string builder.
        StringBuilder sb = new StringBuilder();
        //Fetch current preset.
        Preset preset = getPreset(currentPreset);
        //Write values.
        sb.append(enabled ? '2' : '1');
        sb.append(',');
        sb.append(currentPreset);
        sb.append(',');
        sb.append(preset.backgroundOnly ? '2' : '1');
        sb.append(',');
        sb.append(preset.color);
        sb.append(',');
        sb.append(preset.intensity);
        return sb.toString();
    }

    /**
     * Flags here are 1 for on and 0 for off. After reset this gives
     * "0/1/3/1/#000000/255/0/2/#000000/255/0/3/#000000/255/0".
     */
    private String generateData() {
        //Prepare string builder.
        StringBuilder sb = new StringBuilder();
        //Write the basic stuff.
        sb.append(enabled ? '1' : '0');
        sb.append("/");
        sb.append(currentPreset);
        sb.append("/");
        sb.append(presets.length);
        //Write all presets.
        for (Preset preset : presets) {
            sb.append("/");
            sb.append(preset.id);
            sb.append("/");
            sb.append(preset.color);
            sb.append("/");
            sb.append(preset.intensity);
            sb.append("/");
            sb.append(preset.backgroundOnly ? '1' : '0');
        }
        //We're done, return the final string.
        return sb.toString();
    }

    /**
     * Reads the layout written by generateData. Missing fields, bad numbers, a negative count or a
     * currentPreset naming no preset all end in reset(). Trailing extra fields are ignored, and
     * colors and intensities are not checked against Preset's rules.
     */
    private void reloadData() {
        //Prepare bits and iterator.
        String[] bits = data.split("/");
        int n = 0;
        try {
            //Read all the values.
            enabled = bits[n++].equals("1");
            currentPreset = Integer.parseInt(bits[n++]);
            //Instantiate presets.
            presets = new Preset[Integer.parseInt(bits[n++])];
            for (int x = 0; x < presets.length; x++) {
                Preset preset = new Preset();
                preset.id = Integer.parseInt(bits[n++]);
                preset.color = bits[n++];
                preset.intensity = Integer.parseInt(bits[n++]);
                preset.backgroundOnly = bits[n++].equals("1");
                presets[x] = preset;
            }
            //Finally, update the state.
            state = generateState();
        } catch (Exception ex) {
            //Oops, something went wrong, reset dimmer.
            reset();
        }
    }

}
