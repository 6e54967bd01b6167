/*
 * Handles a normal catalog purchase. The product is checked for existence and for the user's right
 * to buy it, then the catalog runs the purchase and returns the items to ship. Those items go into
 * the session inventory and the user is told which items are new; only then is the user billed and
 * sent a PurchaseOK. A null item list stops the handler before billing.
 */
package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.core.Logger;
import mirolor.game.catalog.Catalog;
import mirolor.game.catalog.CatalogProduct;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.InventoryItem;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

import java.util.List;

public class PurchaseFromCatalogHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        // Parse Request
        request.readInt();  // Update counter
        // The integer before the product id is read only to move past it.
        int productId = request.readInt();
        String purchaseData = SecurityUtil.filterStr(request.readStr(), false);

        // Get Product
        CatalogProduct product = Catalog.getInstance().getProduct(productId);
        // A missing or unpurchasable product is logged as a warning and gets no reply.
        if (product == null || !product.isPurchasableBy(session.getUser())) {
            Logger.getInstance().warning(this, String.format(
                    "User #%d tried to purchase product #%d from the Catalog, which is not existent/available/purchasable to this user.",
                    session.getUser().id, productId
            ));
            return;
        }

        // Apply Transaction
        List<InventoryItem> shipping = Catalog.getInstance().purchaseProduct(
                product,
                session.getUser(),
                purchaseData,
                true
        );
        // Null means the purchase failed; billUser is called further down, so returning here
        // leaves the user unbilled.
        if (shipping == null) {
            session.sendNotif(String.format(
                    "Purchase of catalog product #%d failed, you will not be billed. Please try again in a few minutes. If this keeps happening, please contact Support.",
                    product.id
            ));
            return;
        }

        // Add items to inventory and create shipping list.
        if (!shipping.isEmpty()) {
            // The initial 0 is never sent, because this block runs only with at least one item.
            // Example: a floor item followed by a wall item gives 2.
            int tab = 0;
            for (InventoryItem item : shipping) {
                // tab is overwritten for each item, so the last item alone decides it: 1 if it is a
                // floor item, otherwise 2.
                tab = item.is(EItemFlags.FLOORITEM) ? 1 : 2;
                // Each item is added with the flag false, and the inventory is refreshed once
                // after the loop rather than once per item.
                session.getItemInventory().addItem(item, false);
            }
            session.getItemInventory().refresh();

            // Send List of Goodies
            response.init(EServerMessageAlternate.INVENTORY_NEW_ITEM);
            response.appendBool(true); // indicates success?
            response.appendInt(tab);
            // The count is followed by exactly one id per shipped item.
            response.appendInt(shipping.size());
            for (InventoryItem item : shipping) {
                response.appendInt(item.id);
            }
            session.send(response);
        }

        // Bill the User
        Catalog.getInstance().billUser(session, product);

        // Acknowledge Purchase to User
        response.init(EServerMessage.PurchaseOK);
        // The acknowledgement starts with the item definition id, while the display id comes later
        // in the same message.
        response.appendInt(product.itemDefinition.id);
        response.appendStr(product.code);
        response.appendInt(product.costCredits);
        response.appendInt(product.costPixels);
        response.appendInt(product.costQuestPoints);
        response.appendInt(1); // Unknown
        response.appendStr(product.getType());
        response.appendInt(product.itemDefinition.displayId);
        response.appendStr(""); // Unknown
        response.appendInt(1); // Unknown
        response.appendInt( -1); // Unknown
        response.appendStr(""); // Parsed Badge Name?
        session.send(response);
    }

}
