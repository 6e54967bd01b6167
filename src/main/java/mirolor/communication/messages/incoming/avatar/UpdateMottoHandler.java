/*
 * Changes the session user's motto. The filtered text is saved and confirmed to the user, and when
 * the user is in a room it is also broadcast there with figure and gender as a UserChange message.
 */
package mirolor.communication.messages.incoming.avatar;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class UpdateMottoHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        String motto = SecurityUtil.filterStr(request.readStr());

        // An unchanged motto returns early, so nothing is saved or sent.
        if (motto.equals(session.getUser().motto)) {
            return;
        }

        // Update Motto
        session.getUser().motto = motto;
        session.getUser().saveAppearance();

        // Notify User
        response.init(EServerMessage.UserMottoUpdate);
        // The user's own confirmation carries -1 where the room broadcast carries the room avatar
        // id.
        response.appendInt(-1);
        response.appendStr(motto);
        session.send(response);
        session.getMessenger().updateStatus(true);

        // Notify Room
        if (session.inRoom()) {
            response.init(EServerMessage.UserChange);
            response.appendInt(session.getRoomUser().avatarId);
            response.appendStr(session.getUser().figure);
            response.appendStr(session.getUser().gender);
            response.appendStr(session.getUser().motto);
            session.getRoomInstance().broadcast(response);
        }
    }

}
