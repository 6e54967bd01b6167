/*
 * Handles a catalog purchase sent as a gift to another user named in the request. The product must
 * exist, be purchasable by the sender, and be a physical item not flagged NOT_GIFTABLE. The
 * receiver is looked up by name and the catalog records the gift. The sender is billed and sent a
 * PurchaseOK only when that succeeds, and no items are added to the sender's inventory here.
 */
package mirolor.communication.messages.incoming.catalog;

import mirolor.communication.ClientMessage;
import mirolor.communication.EServerMessage;
import mirolor.communication.RequestHandler;
import mirolor.communication.ServerMessage;
import mirolor.core.Logger;
import mirolor.game.catalog.Catalog;
import mirolor.game.catalog.CatalogProduct;
import mirolor.game.items.EItemFlags;
import mirolor.game.users.UserManager;
import mirolor.game.util.SecurityUtil;
import mirolor.sessions.Session;

public class PurchaseGiftHandler implements RequestHandler {

    @Override
    public void handle(Session session, ClientMessage request, ServerMessage response){
        // Skips the leading integer that comes before the product id.
        request.readInt();  // Update counter
        int productId = request.readInt();
        String purchaseData = SecurityUtil.filterStr(request.readStr(), false);
        // Fields are read in this order: product id, purchase data, receiver name, gift note. The
        // name uses the one-argument filter, while the other two strings pass false.
        String giftUsername = SecurityUtil.filterStr(request.readStr());
        String giftNote = SecurityUtil.filterStr(request.readStr(), false);

        // Get Product
        CatalogProduct product = Catalog.getInstance().getProduct(productId);
        // Same giftability rule as CanGiftHandler: a physical item not flagged NOT_GIFTABLE.
        // Rejections are logged and get no reply.
        if (product == null || !product.isPurchasableBy(session.getUser()) || !product.isPhysicalItem() || product.itemDefinition.is(EItemFlags.NOT_GIFTABLE)) {
            Logger.getInstance().warning(this, String.format(
                    "User #%d tried to gift-purchase product #%d from the Catalog, which is not existent/available/giftable by this user.",
                    session.getUser().id, productId
            ));
            return;
        }

        // Determine Presentee
        int receiverId = UserManager.getInstance().getUserId(giftUsername);
        // An id of 0 means no user has that name. The reply is then PurchaseGiftError with 1 and
        // the filtered name, and nothing is bought or billed.
        if (receiverId == 0) {
            response.init(EServerMessage.PurchaseGiftError);
            response.appendInt(1);
            response.appendStr(giftUsername);
            session.send(response);
            return;
        }

        // Run Purchase
        boolean success = Catalog.getInstance().purchaseAsGift(
                product,
                session.getUser(),
                purchaseData,
                receiverId,
                giftNote
        );
        // On failure the handler returns before billUser, so the sender is not billed.
        if (!success) {
            session.sendNotif(String.format(
                    "Purchase of catalog product #%d failed, you will not be billed. Please try again in a few minutes. If this keeps happening, please contact Support.",
                    product.id
            ));
            return;
        }

        // Bill the User
        Catalog.getInstance().billUser(session, product);

        // Acknowledge Purchase to User
        response.init(EServerMessage.PurchaseOK);
        // Same acknowledgement layout as a normal purchase, starting with the item definition id.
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
        response.appendInt(-1); // Unknown
        response.appendStr(""); // Parsed Badge Name?
        session.send(response);
    }

}
