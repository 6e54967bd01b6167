/*
 * Removes a present user from the room without banning them. The caller needs room rights, not
 * ownership; other users in the room can be kicked by anyone with rights.
 */
package mirolor.communication.messages.incoming.room.action;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class KickUserHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        int userId = oRequest.readInt();

        if (session.inRoom()) {
            if (session.getRoomUser().hasRoomRights) {
                RoomUser rUser = session.getRoomInstance().getUserByUserId(userId);

                if (rUser != null) {
                    // Same rule as banning: non-owners can always be kicked, while an owner can be
                    // kicked only by a caller with a strictly higher role level.
                    if (!rUser.hasRoomOwner || session.getUser().role.level > rUser.getInfo().role.level) {
                        rUser.getSession().kickFromRoom();
                    }
                }
            }
        }
    }
}
