package mirolor.communication.messages.outgoing.inventory.avatareffect;

import mirolor.communication.ServerMessage;
import mirolor.game.users.effects.AvatarEffect;

public class AvatarEffectAddedMessageComposer {

    /**
     * Sends the id and totalDuration, which is the full length and not the remaining time.
     */
    public static final ServerMessage compose(final AvatarEffect effect) {
        final ServerMessage msg = ServerMessage.create(461);

        msg.appendInt(effect.effectId);
        msg.appendInt(effect.totalDuration);

        return msg;
    }

}
