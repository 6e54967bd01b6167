/*
 * Updates a post-it's color and text from a payload of a color, a space and the text. A color
 * outside the four allowed values ends the sender's session, and a user without room rights may
 * only extend the existing text, not replace it.
 */
package mirolor.communication.messages.incoming.room.engine;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomWallItem;
import mirolor.game.rooms.items.wall.PostItItem;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;

public class SavePostItHandler implements RequestHandler {
    /**
     * The accepted post-it colors as six hex digits in upper case; the first also serves as the
     * default.
     */
    private static final String[] ALLOWED_COLORS = new String[] {
            "FFFF33", "FF9CFF", "9CCEFF", "9CFF9C"
    };

    /**
     * Exact, case-sensitive match against each allowed color, so "ffff33" is rejected while
     * "FFFF33" passes.
     */
    public boolean colorIsValid(String color) {
        for(int x = 0; x < ALLOWED_COLORS.length; x++) {
            if(ALLOWED_COLORS[x].equals(color)) {
                return true;
            }
        }
        return false;
    }

    public String getDefaultColor() {
        return ALLOWED_COLORS[0];
    }

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        RoomWallItem item = session.getRoomInstance().getWallItem(request.readInt());
        if(item != null) {
            if (item instanceof PostItItem) {
                // The limit of 2 keeps spaces inside the text; a payload with no space gives one
                // part and nothing is saved.
                String[] info = request.readStr().split(" ", 2);
                if(info.length != 2) {
                    return;
                }

                String color = info[0];
                String text = SecurityUtil.filterStr(info[1], false);

                if(!colorIsValid(color)) {
                    SessionManager.getInstance().endSession(
                        session.id,
                        String.format("post.it scripting - user #%d (%s)", session.getUser().id, session.getUser().username),
                        true
                    );
                    return;
                }

                if(!session.getRoomUser().hasRoomRights) {
                    // Without rights the new text must begin with the stored text, so stored "hi"
                    // allows "hi there" but not "bye".
                    if(!text.startsWith(item.data)) {
                        return;
                    }
                }

                // Text is stored first, then setState records the color.
                item.data = text;
                item.setState(color);
            }
        }
    }
}
