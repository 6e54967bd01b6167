/*
 * Creates an empty RoomInviteError message, a new instance per call since it bypasses the shared
 * cache.
 */
package mirolor.communication.messages.outgoing.friendslist;

import mirolor.communication.EServerMessage;
import mirolor.communication.ServerMessage;

public class RoomInviteErrorMessageComposer {

    public static final ServerMessage compose() {
        return ServerMessage.create(EServerMessage.RoomInviteError);
    }
}
