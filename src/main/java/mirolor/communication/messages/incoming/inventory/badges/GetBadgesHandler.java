/*
 * Sends the sender's badge inventory as two lists: every badge with its equipped flag and code,
 * then the equipped badges with their slot and code. Sessions without a badge inventory get no
 * reply.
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

public class GetBadgesHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        BadgeInventory inv = sender.getBadgeInventory();
        if (inv == null) {
            return;
        }

        response.init(EServerMessage.Badges);

        response.appendInt(inv.getBadges().size());
        for (Badge b : inv.getBadges()) {
            response.appendBool(b.isEquipped());
            response.appendStr(b.code);
        }

        // Equipped badges appear in both lists: flagged true in the first, and with their slot
        // number in the second.
        List<Badge> equippedBadges = inv.getEquippedBadges();
        response.appendInt(equippedBadges.size());
        for (Badge b : equippedBadges) {
            response.appendInt(b.slot);
            response.appendStr(b.code);
        }

        sender.send(response);
    }
}
