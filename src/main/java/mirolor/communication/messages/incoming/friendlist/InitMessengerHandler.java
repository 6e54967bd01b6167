/*
 * Replies to messenger start-up with the session's whole cached buddy collection, serialized by
 * MessengerInitMessageComposer.
 */
package mirolor.communication.messages.incoming.friendlist;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.communication.messages.outgoing.friendslist.MessengerInitMessageComposer;
import mirolor.game.messenger.MessengerBuddy;
import mirolor.sessions.Session;

import java.util.Collection;

public class InitMessengerHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        Collection<MessengerBuddy> buddies = session.getMessenger().getBuddies();
        // Every buddy, online or not, goes into the one init message.
        session.send(MessengerInitMessageComposer.compose(buddies));
    }
    
}
