/*
 * Builds the effect-selected message for one avatar effect, carrying only its effectId as an int;
 * no duration or state is sent.
 */
package mirolor.communication.messages.outgoing.inventory.avatareffect;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.users.effects.AvatarEffect;

public class AvatarEffectSelectedMessageComposer {

    public static final ServerMessage compose(final AvatarEffect effect) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.AvatarEffectSelected);

        msg.appendInt(effect.effectId);

        return msg;
    }

}
