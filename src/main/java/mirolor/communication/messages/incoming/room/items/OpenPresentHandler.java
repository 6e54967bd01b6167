/*
 * Opens a present box for the room owner. The box is picked up and deleted, and its data string is
 * split into a catalog product id and extra data. The client is told the box id, and the named
 * product is purchased for the user with that extra data. The product's type, display id and name
 * go to the client in a PresentOpened message. The returned items are added to the item inventory,
 * which is refreshed once at the end.
 */
package mirolor.communication.messages.incoming.room.items;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.core.Logger;
import mirolor.game.catalog.Catalog;
import mirolor.game.catalog.CatalogProduct;
import mirolor.game.items.InventoryItem;
import mirolor.game.rooms.items.RoomFloorItem;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;

import java.util.List;

public class OpenPresentHandler implements RequestHandler {
    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response) {
        if (!session.getRoomUser().hasRoomOwner)
            return;

        // Grab present box
        final RoomFloorItem present = session.getRoomInstance().getFloorItem(request.readInt());
        // Only floor items whose definition sprite starts with present_ are handled as presents.
        if (present == null || !present.definition.sprite.startsWith("present_"))
            return;

        // Pickup present box
        final InventoryItem presentBox = session.getRoomInstance().pickupFloorItem(present.id, session);

        // Delete present box
        presentBox.delete();

        // The limit of 2 splits at the first slash only, so data "12/hi/there" gives product id
        // "12" and extra data "hi/there".
        String[] giftInfo = present.data.split("/", 2);
        // Data without a slash yields one part; by this point the box has already been picked up
        // and deleted.
        if (giftInfo.length != 2) {
            Logger.getInstance().warning(session, String.format("Opening presentbox #%d failed: gift info invalid!", present.id));
            return;
        }

        // Notify client about the opened present
        response.init(EServerMessage.HeightMapUpdate);
        // Sent before the catalog lookup, so the client gets the box id whether or not the
        // contents resolve.
        response.appendInt(present.id);
        session.send(response);

        // Grab catalog contents
        final CatalogProduct product = Catalog.getInstance().getProduct(GameUtil.parseInt(giftInfo[0]));
        final List<InventoryItem> contents = Catalog.getInstance().purchaseProduct(product, session.getUser(), giftInfo[1], false);
        if (product == null || contents == null) {
            session.sendNotif("Invalid presentbox contents, sorry!");
            return;
        }

        // Send notification to update inventory on client
        response.init(EServerMessage.PresentOpened);
        response.appendStr(product.itemDefinition.getType());
        response.appendInt(product.itemDefinition.displayId);
        response.appendStr(product.itemDefinition.name);
        session.send(response);

        // Add items to inventory
        for (final InventoryItem item : contents) {
            // Each item is added with false, and the inventory is refreshed only once after the
            // loop.
            session.getItemInventory().addItem(item, false);
        }
        session.getItemInventory().refresh();
    }
}
