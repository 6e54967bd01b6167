/*
 * Lets a room owner give rights to another user in the same room, by user id. The id is read
 * first; then the caller must be in a room and be its owner, and the target must be present and
 * not an owner. If any check fails, or the room refuses to add the rights, nothing changes and
 * nothing is sent.
 */
package mirolor.communication.messages.incoming.room.action;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class AssignRightsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        int userId = oRequest.readInt();

        if (session.inRoom()) {
            if (session.getRoomUser().hasRoomOwner) {
                RoomUser rUser = session.getRoomInstance().getUserByUserId(userId);

                if (rUser != null) {
                    if (!rUser.hasRoomOwner) {
                        // Rights are stored in the room first; the in-memory flag, status and
                        // messages follow only when this returns true, so a refused add leaves the
                        // user unchanged.
                        if (session.getRoomInstance().addUserRights(rUser.getInfo().id, rUser.getInfo().username)) {
                            rUser.hasRoomRights = true;
                            rUser.addStatus("flatctrl");

                            // The target's own client gets its updated privileges, separate from
                            // the confirmation below that goes only to the caller.
                            rUser.getSession().sendRoomPrivileges();

                            // Confirms the grant to the caller with room id, target user id and
                            // username, in that order.
                            oResponse.init(EServerMessage.FlatControllerAdded);
                            oResponse.appendInt(session.getRoomInstance().getInfo().id);
                            oResponse.appendInt(rUser.getInfo().id);
                            oResponse.appendStr(rUser.getInfo().username);
                            session.send(oResponse);
                        }
                    }
                }
            }
        }
    }
}
