package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.navigator.GuestRoomSearchResultMessageComposer;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.game.rooms.Room;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * Sends the distinct rooms the user's buddies are in as a guest room search result; no buddies in
 * rooms gives an empty list.
 */
public class GetRoomsWithFriendsHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger == null) {
            // No messenger object? Well then we'll end the request here.
            return;
        }
        
        // Prepare a collection that will contain the rooms that the user's buddies are in.
        List<Room> rooms = new ArrayList<Room>();
        
        for (MessengerBuddy buddy : messenger.getBuddies()) {
            if (buddy.inRoom()) {
                Room room = buddy.messenger.getSession().getRoomInstance().getInfo();
                
                // contains() uses Room.equals, so buddies sharing a room add it once; order
                // follows the buddy collection.
                if (!rooms.contains(room)) {
                    // The buddy is in a room, and it's not in the collection yet.
                    rooms.add(room);
                }
            }
        }
        
        // Build and send the response
        session.send(GuestRoomSearchResultMessageComposer.compose(4, 0, "", rooms));
    }
    
}
