/*
 * Builds an instant-message delivery that carries the sender's user id followed by the message
 * text; the sender object is read only for userId.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.MessengerBuddy;

public class NewInstantMsgMessageComposer {

    public static final ServerMessage compose(final MessengerBuddy sender, final String message) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.NewInstantMessage);
        msg.appendInt(sender.userId);
        msg.appendStr(message);
        return msg;
    }
}
