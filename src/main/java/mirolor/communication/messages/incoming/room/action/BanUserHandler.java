/*
 * Lets a room owner ban another user present in the room for a fixed time, then kicks that user
 * out. Nothing happens if the caller is not in a room or not its owner, or the target is absent.
 */
package mirolor.communication.messages.incoming.room.action;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class BanUserHandler implements RequestHandler {
    /**
     * Length of each ban in seconds, passed straight to the room's ban list.
     */
    private static final int BAN_DURATION_SECONDS = 120;

    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        int userId = oRequest.readInt();

        if (session.inRoom()) {
            if (session.getRoomUser().hasRoomOwner) {
                RoomUser rUser = session.getRoomInstance().getUserByUserId(userId);

                if (rUser != null) {
                    // An owner can ban a non-owner freely; banning another owner needs a strictly
                    // higher role level, so equal levels are refused.
                    if (!rUser.hasRoomOwner || session.getUser().role.level > rUser.getInfo().role.level) {
                        // The ban is recorded before the kick, so it is already in the room's ban
                        // list when the target leaves.
                        session.getRoomInstance().addUserBan(userId, BAN_DURATION_SECONDS);

                        rUser.getSession().kickFromRoom();
                    }
                }
            }
        }
    }
}
