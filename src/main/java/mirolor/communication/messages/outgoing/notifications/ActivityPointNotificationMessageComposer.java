/*
 * Builds the activity point notification: the new balance followed by the amount added, both as
 * integers, in that order.
 */
package mirolor.communication.messages.outgoing.notifications;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class ActivityPointNotificationMessageComposer {

	public static final ServerMessage compose(int balance, int added) {
		ServerMessage msg = ServerMessage.create(EServerMessage.ActivityPointNotification);
		msg.appendInt(balance);
		msg.appendInt(added);
		return msg;
	}
}
