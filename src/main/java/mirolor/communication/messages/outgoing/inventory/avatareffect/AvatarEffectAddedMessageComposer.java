/*
 * Builds the effect-added message for one avatar effect: its effectId followed by its
 * totalDuration, both written as ints in that order.
 */
package mirolor.communication.messages.outgoing.inventory.avatareffect;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.effects.AvatarEffect;

public class AvatarEffectAddedMessageComposer {

    public static final ServerMessage compose(final AvatarEffect effect) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.AvatarEffectAdded);

        msg.appendInt(effect.effectId);
        msg.appendInt(effect.totalDuration);

        return msg;
    }

}
