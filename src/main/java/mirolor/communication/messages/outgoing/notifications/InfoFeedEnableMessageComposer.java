/*
 * Builds the info feed enable message with two flags, setting1 then setting2, and nothing else in
 * the body.
 */
package mirolor.communication.messages.outgoing.notifications;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class InfoFeedEnableMessageComposer {

	public static final ServerMessage compose(boolean setting1, boolean setting2) {
		ServerMessage msg = ServerMessage.create(EServerMessage.InfoFeedEnable);
		msg.appendBool(setting1);
		msg.appendBool(setting2);
		return msg;
	}
}
