/*
 * Applies a new figure and gender to the session user and saves them. It echoes them to the user
 * as a UserChange with -1 in the avatar slot, and broadcasts the same fields to the room when the
 * user is in one.
 */
package mirolor.communication.messages.incoming.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.sessions.Session;

public class UpdateOutfitHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        // Gender is read before figure; only the exact string "F" gives 'F', so "f" or an empty
        // string gives 'M'.
        char newGender = request.readStr().equals("F") ? 'F' : 'M';
        String newFigure = request.readStr();

        // Update Outfit
        session.getUser().figure = newFigure;
        session.getUser().gender = newGender;
        session.getUser().saveAppearance();

        // Notify User
        response.init(EServerMessage.UserChange);
        response.appendInt(-1);
        response.appendStr(session.getUser().figure);
        response.appendStr(session.getUser().gender);
        response.appendStr(session.getUser().motto);
        session.send(response);
        session.getMessenger().updateStatus(true);

        // Notify Room
        if (session.inRoom()) {
            // The same response object is initialized again after the first send and reused for
            // the room copy.
            response.init(EServerMessage.UserChange);
            response.appendInt(session.getRoomUser().avatarId);
            response.appendStr(session.getUser().figure);
            response.appendStr(Character.toString(session.getUser().gender));
            response.appendStr(session.getUser().motto);
            session.getRoomInstance().broadcast(response);
        }
    }

}
