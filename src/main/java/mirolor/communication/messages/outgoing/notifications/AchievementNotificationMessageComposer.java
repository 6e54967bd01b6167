/*
 * Builds an achievement notification message that carries only its header and no fields.
 */
package mirolor.communication.messages.outgoing.notifications;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class AchievementNotificationMessageComposer {

	public static final ServerMessage compose() {
		return ServerMessage.create(EServerMessage.AchievementNotification);
	}
}
