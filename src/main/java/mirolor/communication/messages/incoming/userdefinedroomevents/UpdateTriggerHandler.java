/*
 * Reads wired trigger settings from the client in a fixed order and applies them to a trigger
 * floor item in the sender's room. The order is item id, parameters, text, selected items, then
 * selection type. saveSettings is called last to persist them.
 */
package mirolor.communication.messages.incoming.userdefinedroomevents;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.rooms.items.wired.WiredTrigger;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class UpdateTriggerHandler implements RequestHandler
{
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response)
    {
        // Only sessions in a room whose room user has the hasRoomOwner flag get past this check.
        if(session.inRoom() && session.getRoomUser().hasRoomOwner)
        {
            RoomFloorItem item = session.getRoomInstance().getFloorItem(request.readInt());
            // Null or non-trigger items end the handler with the rest of the request unread.
            if(!(item instanceof WiredTrigger))
                return;
            WiredTrigger wired = (WiredTrigger)item;

            int parameters = request.readInt();
            for (int param = 0; param < parameters; param++)
            {
                wired.setParam(param, request.readInt());
            }
            wired.setText(SecurityUtil.filterStr(request.readStr()));

            // The previous selection is cleared so the list that follows replaces it rather than
            // extending it.
            wired.clearSelectedItems();
            int selected = request.readInt();
            for (int x = 0; x < selected; x++)
            {
                wired.selectItem(request.readInt());
            }

            wired.setSelectionType(request.readInt());
            wired.saveSettings();
        }
    }
}
