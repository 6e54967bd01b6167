/*
 * Its compose method returns null rather than a ServerMessage, so callers must check.
 */
package mirolor.communication.messages.outgoing.inventory.achievements;

import mirolor.communication.ServerMessage;

public class AchievementsMessageComposer {

    public static final ServerMessage compose() {

        return null;
    }

}
