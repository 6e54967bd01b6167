package mirolor.communication.messages.incoming.room.items;

import mirolor.communication.ClientMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;

public class RedeemExchangeItemHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (!session.inRoom() || !session.getRoomUser().hasRoomOwner)
            return;

        // Grab exchange item; only definitions of class 'Exchange' pay out
        RoomFloorItem item = session.getRoomInstance().getFloorItem(request.readInt());
        if (item == null || !"Exchange".equals(item.definition.className))
            return;

        // The item leaves the room and is deleted, so it pays out once
        if (session.getRoomInstance().pickupFloorItem(item.id, session) == null)
            return;
        item.delete();

        // Redeem for credits
        int creditValue = GameUtil.parseInt(item.definition.data);
        session.getUser().credits += creditValue;
        session.getUser().saveCreditsAndPixels();
        session.sendCreditBalance();
    }
}
