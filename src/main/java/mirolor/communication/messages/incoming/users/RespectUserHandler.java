/*
 * Lets a user in a room spend one respect point on another user in that room, then broadcasts the
 * receiver's new respect total to everyone in the room.
 */
package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class RespectUserHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // The id is read before the checks, so the request is consumed even when nothing happens.
        int receiverId = request.readInt();

        // A user with zero or fewer respect points does nothing. For example, 3 points allow three
        // respects before this check stops further ones.
        if (!session.inRoom() || session.getUser().respectPoints <= 0)
            return;

        RoomUser receiver = session.getRoomInstance().getUserByUserId(receiverId);
        if (receiver == null)
            return;

        // The receiver gains one respect and the sender loses one point. With points at 1, this is
        // the last respect the sender can give.
        receiver.getInfo().respect++;
        session.getUser().respectPoints--;

        response.init(EServerMessage.RespectNotification);
        response.appendInt(receiver.getInfo().id);
        response.appendInt(receiver.getInfo().respect);
        // The notice goes to the whole room, not only to the sender.
        session.getRoomInstance().broadcast(response);
    }
}
