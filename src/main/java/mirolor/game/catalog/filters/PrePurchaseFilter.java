package mirolor.game.catalog.filters;

import mirolor.game.catalog.CatalogProduct;
import mirolor.sessions.Session;

/**
 * Prototype for pre-purchase product filters.
 */
public interface PrePurchaseFilter {
    /**
     * Modifies a product's purchase data based on arbitrary logic.
     */
    public abstract String filterPurchaseData(CatalogProduct product, Session session, String purchaseData);
}
