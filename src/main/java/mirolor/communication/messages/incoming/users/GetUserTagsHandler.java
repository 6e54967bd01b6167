/*
 * Reads a user id, finds that user in the sender's room, and replies with their tag strings under
 * the private message id constant.
 */
package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

import java.util.List;

public class GetUserTagsHandler implements RequestHandler {
    private static final int UserTags = 350;

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        int userId = request.readInt();

        RoomUser user = session.getRoomInstance().getUserByUserId(userId);
        // Unknown ids, or users not present in the room, end the handler silently.
        if (user == null)
            return;

        List<String> tags = user.getSession().getUser().tags;

        response.init(UserTags);
        // The layout is the user id, then the tag count, then each tag as a string. An empty tag
        // list sends just the id and a zero.
        response.appendInt(user.getInfo().id);
        response.appendInt(tags.size());

        for (String tag : tags) {
            response.appendStr(tag);
        }

        session.send(response);
    }
}
