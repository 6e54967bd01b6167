/*
 * Shows a post-it to the requesting client: when the id names a PostItItem in the room, a
 * PostItData message carries its id, then its state and data.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.game.rooms.items.wall.PostItItem;
import mirolor.sessions.Session;

public class OpenPostItHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomWallItem item = session.getRoomInstance().getWallItem(request.readInt());
        if(item != null) {
            if (item instanceof PostItItem) {
                response.init(EServerMessage.PostItData);
                response.appendStr(item.id);
                // State holds the color that SavePostItHandler sets, and a single space separates
                // it from the note text, e.g. FFFF33 then the note.
                response.append(item.state);
                response.append(' ');
                response.appendStr(item.data);
                session.send(response);
            }
        }
    }
}
