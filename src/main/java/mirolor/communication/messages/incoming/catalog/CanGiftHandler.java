package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessageAlternate;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.game.catalog.Catalog;
import mirolor.game.catalog.CatalogProduct;
import mirolor.game.items.EItemFlags;
import mirolor.sessions.Session;

public class CanGiftHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        int productId = request.readInt();

        // Get Product
        CatalogProduct product = Catalog.getInstance().getProduct(productId);
        // Unknown products and products this user cannot buy get no reply at all.
        if (product == null || !product.isPurchasableBy(session.getUser())) {
            return;
        }

        // Check whether Product can be sent as Present.
        boolean giftable = product.isPhysicalItem() && !product.itemDefinition.is(EItemFlags.NOT_GIFTABLE);

        // Send Result
        response.init(EServerMessageAlternate.CATALOG_CAN_GIFT);
        // Giftable means a physical item not flagged NOT_GIFTABLE; PurchaseGiftHandler rejects
        // exactly these products.
        response.appendInt(product.id);
        response.appendBool(giftable);
        session.send(response);
    }

}
