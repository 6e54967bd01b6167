/*
 * Reads one item id and, if it names a restore-items-to-snapshots wired action in the sender's
 * room, calls updateSnapshots on it. Any other item is ignored.
 */
package mirolor.communication.messages.incoming.userdefinedroomevents;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.actions.WiredRestoreItemsToSnapshotsAction;
import mirolor.sessions.Session;

public class UpdateSnapshotsHandler implements RequestHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // This gate checks hasRoomRights, while the other wired update handlers here check
        // hasRoomOwner.
        if(session.inRoom() && session.getRoomUser().hasRoomRights)
        {
            RoomFloorItem item = session.getRoomInstance().getFloorItem(request.readInt());
            if(item instanceof WiredRestoreItemsToSnapshotsAction)
                ((WiredRestoreItemsToSnapshotsAction)item).updateSnapshots();
        }
    }
}
