/*
 * Sets which avatar effect a session currently shows, from an effect id read from the message;
 * nothing is sent back from this handler.
 */
package mirolor.communication.messages.incoming.inventory.avatareffect;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.users.effects.AvatarEffect;
import mirolor.game.users.effects.EffectInventory;
import mirolor.sessions.Session;

public class ApplyEffectHandler implements RequestHandler {
    @Override
    public void handle(Session sender, ClientMessage msg, ServerMessage response) {
        EffectInventory effectInv = sender.getEffectInventory();
        // Sessions without an effect inventory stop here, before the id is even read.
        if (effectInv == null) {
            return;
        }

        int effectId = msg.readInt();
        // Zero or a negative id clears the current effect: for example 0 and -1 both set it to 0.
        if (effectId <= 0) {
            effectInv.setCurrentEffect(0);
        } else {
            AvatarEffect effect = effectInv.getEffect(effectId);
            // An effect not in the inventory, or one not yet enabled, is ignored and the current
            // effect stays as it was.
            if (effect == null || !effect.enabled) {
                return;
            }

            effectInv.setCurrentEffect(effectId);
        }
    }
}
