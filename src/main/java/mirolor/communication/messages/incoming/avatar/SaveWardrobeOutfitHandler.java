/*
 * Stores one wardrobe outfit for the session user from a slot, figure and gender read in that
 * order; no reply is sent.
 */
package mirolor.communication.messages.incoming.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.users.UserManager;
import mirolor.sessions.Session;

public class SaveWardrobeOutfitHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        int slot = request.readInt();
        String figure = request.readStr();
        // The gender check ignores case: "f" or "F" gives 'F', and anything else gives 'M'.
        char gender = request.readStr().toUpperCase().equals("F") ? 'F' : 'M';

        UserManager.getInstance().modifyWardrobeForUser(session.getUser().id, slot, figure, gender);
    }

}
