/*
 * Reads a user id, finds that user in the sender's current room, and sends back their equipped
 * badges as a UserBadges message. Users not in the room get no reply.
 */
package mirolor.communication.messages.incoming.users;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.game.users.badges.Badge;
import mirolor.sessions.Session;

import java.util.List;

public class GetUserActivatedBadgesHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        // The id is looked up only among users of the requester's current room.
        int userId = request.readInt();

        RoomUser user = session.getRoomInstance().getUserByUserId(userId);
        if(user == null)
            return;

        List<Badge> equipped = user.getSession().getBadgeInventory().getEquippedBadges();

        response.init(EServerMessage.UserBadges);
        // The layout is the user id, then the badge count, then one slot and code pair per badge.
        // For example, two equipped badges give a count of 2 followed by two pairs.
        response.appendInt(user.getInfo().id);
        response.appendInt(equipped.size());
        for (Badge badge : equipped) {
            response.appendInt(badge.slot); // slot
            response.appendStr(badge.code);
        }

        session.send(response);
    }
}
