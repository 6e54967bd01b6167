/*
 * Builds the full avatar-effect inventory message: the list size, then per effect its id, total
 * duration, a flag and the time left.
 */
package mirolor.communication.messages.outgoing.inventory.avatareffect;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.effects.AvatarEffect;

import java.util.List;

public class AvatarEffectsMessageComposer {

    public static final ServerMessage compose(final List<AvatarEffect> effects) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.AvatarEffects);

        msg.appendInt(effects.size());
        for (final AvatarEffect effect : effects) {
            msg.appendInt(effect.effectId);
            msg.appendInt(effect.totalDuration);
            // The flag is the negation of enabled, so an enabled effect writes false and a
            // disabled one writes true.
            msg.appendBool(!effect.enabled);
            msg.appendInt(effect.getTimeLeft());
        }

        return msg;
    }

}
