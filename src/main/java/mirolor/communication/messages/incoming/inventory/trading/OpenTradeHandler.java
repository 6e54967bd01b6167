/*
 * Opens a trade between the sender and another avatar in the same room instance, found by the
 * avatar id read from the request. A trade is created only if the sender is in a room, the target
 * is a RoomUser rather than some other RoomAvatar, and the room is a guest room. Trade.create gets
 * the sender's session first and the target's second.
 */
package mirolor.communication.messages.incoming.inventory.trading;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.items.trading.Trade;
import mirolor.game.rooms.instances.RoomAvatar;
import mirolor.game.rooms.instances.RoomUser;
import mirolor.sessions.Session;

public class OpenTradeHandler implements RequestHandler {
    @Override
    public void handle(Session client, ClientMessage request, ServerMessage response) {
        if (!client.inRoom()) {
            return;
        }
        RoomUser me = client.getRoomUser();
        RoomAvatar other = client.getRoomInstance().getAvatarByAvatarId(request.readInt());

        if (me != null && other != null && other instanceof RoomUser) {
            if (client.getRoomInstance().getInfo().isGuestRoom()) {
                Trade.create(me.getSession(), ((RoomUser)other).getSession());
            }
        }
    }
}
