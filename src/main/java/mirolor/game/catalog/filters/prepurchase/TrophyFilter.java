package mirolor.game.catalog.filters.prepurchase;

import mirolor.game.catalog.CatalogProduct;
import mirolor.game.catalog.filters.PrePurchaseFilter;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;

/**
 * Filters Trophy purchases, adding the purchasing user's
 * name and the current date to the inscription.
 */
public class TrophyFilter implements PrePurchaseFilter {
    
    @Override
    public String filterPurchaseData(CatalogProduct product, Session session, String purchaseData) {
        // The stored data becomes the buyer's username, a tab, the current date, a tab, then the
        // original inscription text.
        return new StringBuilder(String.valueOf(session.getUser().username))
                .append('\t').append(GameUtil.getCurrentDate())
                .append('\t').append(purchaseData).toString();
    }
}
