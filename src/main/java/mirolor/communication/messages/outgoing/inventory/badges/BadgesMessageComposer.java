/*
 * Builds the badge inventory packet from two lists, each preceded by its count: every owned badge
 * with its equipped flag and code, then each equipped badge with its slot and code.
 */
package mirolor.communication.messages.outgoing.inventory.badges;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.badges.Badge;

import java.util.List;

public class BadgesMessageComposer {

    public static final ServerMessage compose(List<Badge> all, List<Badge> equipped) {
        ServerMessage msg = ServerMessage.create(EServerMessage.Badges);

        msg.appendInt(all.size());
        for (Badge badge : all) {
            msg.appendBool(badge.isEquipped());
            msg.appendStr(badge.code);
        }

        // This section is written from the equipped list as passed in; it is not built by
        // filtering the first list on isEquipped.
        msg.appendInt(equipped.size());
        for (Badge badge : equipped) {
            msg.appendInt(badge.slot);
            msg.appendStr(badge.code);
        }

        return msg;
    }

}
