/*
 * Sends the session user's saved wardrobe outfits, fetched from the user manager, back in one
 * Wardrobe message: a leading true flag, the outfit count, then slot, figure and gender for each
 * outfit.
 */
package mirolor.communication.messages.incoming.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.users.UserManager;
import mirolor.game.users.WardrobeOutfit;
import mirolor.sessions.Session;

import java.util.List;

public class GetWardrobeHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        List<WardrobeOutfit> outfits = UserManager.getInstance().getWardrobeForUser(session.getUser().id);

        response.init(EServerMessage.Wardrobe);
        response.appendBool(true);
        // The count must equal the number of slot, figure and gender triples that the loop below
        // writes.
        response.appendInt(outfits.size());

        for (WardrobeOutfit entry : outfits) {
            response.appendInt(entry.slot);
            response.appendStr(entry.figure);
            response.appendStr(entry.gender);
        }

        session.send(response);
    }

}
