/*
 * Wired addon with interface 0, no parameters and no settings dialog, because serializeDialog
 * returns null instead of a message.
 */
package mirolor.game.rooms.items.wired.addons;

import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.wired.WiredItem;

public class WiredRandomActionAddon extends WiredItem {
    @Override
    protected int getInterface() {
        return 0;
    }

    @Override
    protected int getAmountOfParams() {
        return 0;
    }

    @Override
    protected ServerMessage serializeDialog() {
        return null; // No dialog for this item
    }
}
