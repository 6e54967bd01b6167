/*
 * Enables one avatar effect from the sender's effect inventory, chosen by the id in the message,
 * and tells the client which effect was enabled.
 */
package mirolor.communication.messages.incoming.inventory.avatareffect;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.users.effects.AvatarEffect;
import mirolor.game.users.effects.EffectInventory;
import mirolor.sessions.Session;

public class EnableEffectHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        EffectInventory effectInv = sender.getEffectInventory();
        if (effectInv == null) {
            return;
        }

        int effectId = msg.readInt();
        AvatarEffect effect = effectInv.getEffect(effectId);
        // A missing effect or one already enabled gets no change and no reply.
        if (effect != null && !effect.enabled) {
            effect.enable();

            response.init(EServerMessage.AvatarEffectEnabled);
            response.appendInt(effect.effectId);
            sender.send(response);
        }
    }
}
