/*
 * Runs a user search for the session and replies with the matches split into two groups. Users
 * already on the session's buddy list come first and all other users follow, each group with its
 * own count. The per-user fields come from serializeSearchResultUser.
 */
package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.messenger.InstantMessenger;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.game.messenger.MessengerService;
import mirolor.sessions.Session;

import java.util.ArrayList;
import java.util.List;

public class SearchUserHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        InstantMessenger messenger = session.getMessenger();
        
        if (messenger == null) {
            // Messenger data is not initialized yet.
            return;
        }
        
        // Trimming first means input made only of spaces counts as blank and ends the request with
        // no reply.
        String criteria = request.readStr().trim();
        
        if (criteria.length() == 0) {
            // User inputted a blank criteria.
            return;
        }
        
        List<MessengerBuddy> buddies = new ArrayList<MessengerBuddy>();
        List<MessengerBuddy> nonBuddies = new ArrayList<MessengerBuddy>();
        
        // Each result goes into exactly one of the two lists, and the order from the search
        // service is kept within each list.
        for (MessengerBuddy user : MessengerService.getInstance().getUserSearchResults(criteria)) {
            if (messenger.hasBuddy(user.userId)) {
                // User is already in the session user's buddy list.
                buddies.add(user);
            } else {
                nonBuddies.add(user);
            }
        }
        
        // For example, three matches with one buddy among them give: count 1, that buddy's fields,
        // count 2, then the other two users' fields.
        response.init(EMessengerMessage.UserSearchResult);
        response.appendInt(buddies.size());
        for (MessengerBuddy user : buddies) {
            serializeSearchResultUser(user, response);
        }
        response.appendInt(nonBuddies.size());
        for (MessengerBuddy user : nonBuddies) {
            serializeSearchResultUser(user, response);
        }
        session.send(response);
    }
    
    /**
     * Writes ten fields per user in a fixed order that the reader must follow, so inserting or
     * removing a field shifts every later field and every later user.
     */
    private void serializeSearchResultUser(MessengerBuddy user, ServerMessage msg) {
        msg.appendInt(user.userId);
        msg.appendStr(user.username);
        msg.appendStr(user.motto);
        msg.appendBool(user.online());
        msg.appendBool(user.inRoom());
        msg.appendStr("");  // Unknown
        msg.appendBool(false);  // Unknown
        msg.appendStr(user.figure);
        msg.appendStr(user.getLastOnlineTime());
        msg.appendStr("");
    }
    
}
