/*
 * Lets a room owner take rights away from a list of user ids. The request holds a count followed
 * by that many ids, read one per loop pass. For each id the room actually removes, the caller gets
 * a confirmation and, if that user is present, their flag and status are cleared and they are told
 * they are no longer a controller.
 */
package mirolor.communication.messages.incoming.room.action;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class RemoveRightsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage oRequest, ServerMessage oResponse) {
        // A null room user means the caller is not in a room; either case ends the request before
        // the count is read.
        if (session.getRoomUser() == null || !session.getRoomUser().hasRoomOwner) {
            return;
        }

        int roomRightsCount = oRequest.readInt();

        // A count of zero or less runs no iterations and sends nothing.
        for (int i = 0; i < roomRightsCount; i++) {
            int userId = oRequest.readInt();

            // Ids the room does not remove (it returns false) are skipped silently, with no
            // message to anyone.
            if (session.getRoomInstance().removeUserRights(userId)) {
                // oResponse is reused for every message in the loop, and each one starts with init
                // before it is filled and sent.
                oResponse.init(EServerMessage.FlatControllerRemoved);
                oResponse.appendInt(session.getRoomInstance().getInfo().id);
                oResponse.appendInt(userId);
                session.send(oResponse);

                // A user holding rights may be absent from the room; then only the stored rights
                // change and no live user is updated.
                RoomUser rUser = session.getRoomInstance().getUserByUserId(userId);

                if (rUser != null) {
                    rUser.hasRoomRights = false;
                    rUser.removeStatus("flatctrl");

                    oResponse.init(EServerMessage.YouAreNotController);
                    rUser.getSession().send(oResponse);
                }
            }
        }
    }
}
