/*
 * Applies a client's badge slot choices: reads slot and code pairs until the message is exhausted,
 * equips each one, marks the inventory for saving, then reports the resulting equipped badges
 * under the user's id.
 */
package mirolor.communication.messages.incoming.inventory.badges;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.users.badges.Badge;
import mirolor.game.users.badges.BadgeInventory;
import mirolor.sessions.Session;

import java.util.List;

public class SetActivatedBadgesHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        BadgeInventory inv = sender.getBadgeInventory();
        if (inv == null) {
            return;
        }

        // Slot ID / code pairs
        while (msg.remaining() > 0) {
            // The slot arrives as an int and is narrowed to a byte, so values outside -128 to 127
            // wrap, e.g. 300 becomes 44.
            byte slot = (byte) msg.readInt();
            String code = msg.readStr();

            // TODO: test, validate, etc.
            inv.equip(slot, code);
        }
        // requireSave runs once after all pairs, even when the message held none.
        inv.requireSave();

        List<Badge> equipped = inv.getEquippedBadges();
        response.init(EServerMessage.UserBadges);
        response.appendInt(sender.getUser().id);
        response.appendInt(equipped.size());
        for (Badge badge : equipped) {
            response.appendInt(badge.slot);
            response.appendStr(badge.code);
        }

        // Inside a room the update is broadcast to the room instance; otherwise only the sender
        // receives it.
        if (sender.inRoom()) {
            sender.getRoomInstance().broadcast(response);
        } else {
            sender.send(response);
        }
    }
}
