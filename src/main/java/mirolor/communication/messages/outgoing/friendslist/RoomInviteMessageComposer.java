/*
 * Builds a room-invite message for the receiver, made of the sender's user id and then the invite
 * text, both taken from the caller.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.MessengerBuddy;

public class RoomInviteMessageComposer {

    public static final ServerMessage compose(final MessengerBuddy sender, final String message) {
        final ServerMessage msg = ServerMessage.create(EServerMessage.RoomInvite);
        msg.appendInt(sender.userId);//sender
        msg.appendStr(message);
        return msg;
    }

}
