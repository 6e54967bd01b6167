package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.game.rooms.Room;
import mirolor.sessions.Session;

/**
 * Sends the buddy's current room and, for guest rooms only, tries to enter it.
 */
public class FollowBuddyHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger == null) {
            // Messenger data isn't cached yet?
            return;
        }
        
        int buddyId = request.readInt();
        MessengerBuddy buddy = messenger.getBuddy(buddyId);
        
        // The room lookup goes through the buddy's live session, so it is only reached for a buddy
        // reported in a room.
        if (buddy == null || !buddy.inRoom()) {
            // Buddy not found or isn't in a room, no use following a user who doesn't exist?
            return;
        }
        
        Room room = buddy.messenger.getSession().getRoomInstance().getInfo();
        
        // Issue follow request reply.
        response.init(EServerMessage.RoomForward);
        response.appendBool(room.isPublicRoom());
        response.appendInt(room.id);
        // The reply is sent for public and guest rooms alike, before any access attempt.
        session.send(response);
        
        // Follow the user directly into guest rooms; access checks are left
        // to the session's room access request.
        if (room.isGuestRoom()) {
            session.tryGetRoomAccess(room.id, "");
        }
    }
    
}
