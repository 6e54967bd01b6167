/*
 * Saves the settings a room owner edits from inside that room. Fields are read in a fixed order
 * and checked as they arrive. An empty name, a user limit other than 10, 15, 20 or 25, or more
 * than two tags aborts the request before anything changes. An out-of-range state falls back to
 * open, and a forbidden category keeps the old one with a notice. Once all checks pass, the fields
 * are written to the room info, the four flags are read, the room is saved, the requester is
 * answered, and the room is notified.
 */
package mirolor.communication.messages.incoming.roomsettings;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.Room;
import mirolor.game.rooms.navigator.RoomCategory;
import mirolor.game.rooms.navigator.RoomNavigator;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class SaveRoomSettingsHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // Read room ID
        int roomId = request.readInt();
        if (!session.inRoom() || roomId != session.getRoomInstance().getInfo().id || !session.getRoomUser().hasRoomOwner)
            return;

        // Grab room settings
        Room room = session.getRoomInstance().getInfo();

        // Read room name
        String name = SecurityUtil.filterStr(request.readStr());
        // The check runs on the filtered name, so a name whose filtered result is empty is refused
        // too.
        if (name.length() == 0)
            return;

        // Read room description
        String description = SecurityUtil.filterStr(request.readStr());

        // Read room access type
        byte state = (byte)request.readInt();
        // The int is cast to byte before this check, so 257 becomes 1.
        if (state < Room.STATE_OPEN || state > Room.STATE_PASSWORD)
            state = Room.STATE_OPEN;

        // Read room password
        String password = SecurityUtil.filterStr(request.readStr());

        // Read room users max
        int maxUsers = request.readInt();
        if (maxUsers != 10 && maxUsers != 15 && maxUsers != 20 && maxUsers != 25)
            return;

        // Read room category ID, check permission
        int categoryId = request.readInt();
        RoomCategory category = RoomNavigator.getInstance().getCategory(categoryId);
        if (category == null || !category.isAccessibleTo(session.getUser())) {
            // A missing or inaccessible category keeps the current one; the request still
            // continues and saves the other fields.
            categoryId = room.categoryId;
            session.sendNotif("You are not allowed to use this room category. Category has not been changed.");
        }

        // Read room tags
        String[] tags = SecurityUtil.filterStrArray(request.readStrArray());
        // This runs after everything else is read but before anything is written, so three tags
        // leave the room unchanged.
        if (tags.length > 2)
            return;

        // Apply settings
        room.name = name;
        room.description = description;
        room.state = state;
        room.password = password;
        room.usersMax = maxUsers;
        room.categoryId = categoryId;
        room.tags = tags;

        // Read room flags
        room.allowPets = request.readFixedBool();
        room.allowPetsEat = request.readFixedBool();
        room.allowWalkthrough = request.readFixedBool();
        room.hideWalls = request.readFixedBool();

        // Persist settings
        room.saveSettings();

        // Send results to requester
        response.init(EServerMessage.RoomSettingsSaved);
        response.appendInt(room.id);
        session.send(response);

        // Broadcast room result to room
        response.init(EServerMessage.RoomInfoUpdated);
        response.appendInt(room.id);
        // The same response object is reset and broadcast to the room after the requester has been
        // sent the saved result.
        session.getRoomInstance().broadcast(response);
    }
}
