package mirolor.game.catalog;

import mirolor.game.catalog.filters.PrePurchaseFilter;
import mirolor.game.items.EItemFlags;
import mirolor.game.items.ItemDefinition;
import mirolor.game.users.User;

/**
 * Represents a product that can be purchased by the user using credits or points.
 * Each product is associated with a catalog page and refers to an item definition.
 * When purchased, one or multiple instances of the item are given to the user.
 */
public final class CatalogProduct
{
	// Unique product identifier.
	public int id;
	
	// The catalog page that this product is part of.
	public int pageId;
	public CatalogPage page;
	
	// The product code of this item, this is an identifier to help with adding pricesets to products without knowing their real IDs.
	public String code;
	
	// The item definition associated with this product.
	public int itemDefinitionId;
	public ItemDefinition itemDefinition;
	
	// Amount of items that are given when this product is purchased.
	public int itemAmount;
	
	// Costs of the product.
	public int costCredits;
	public int costPixels;
	public int costQuestPoints;
	
	// Pre-purchase filter that is used to block purchases from being performed when some conditions are met.
	private PrePurchaseFilter prepurchaseFilter;
	
	
	/**
	 * Is this product a physical item that can be placed in a room somehow?
	 */
	public final boolean isPhysicalItem()
	{
		// A missing definition counts as not physical instead of throwing.
		if (this.itemDefinition != null && (this.itemDefinition.is(EItemFlags.FLOORITEM) || this.itemDefinition.is(EItemFlags.WALLITEM)))
		{
			return true;
		}
		
		return false;
	}
	
	/**
	 * Gets the item definition type of this product item's item definition.
	 */
	public final char getType()
	{
		// Unlike isPhysicalItem, this throws a NullPointerException when itemDefinition is null.
		return this.itemDefinition.getType();
	}
	
	/**
	 * Is this product purchasable by the user? This check will only check if the page is "purchasable" by the user and that they
	 * have enough "currencies" to make the purchase. It does not perform a check on the supply.
	 */
	public boolean isPurchasableBy(User user)
	{
		// A product without a page is never purchasable. Quest point cost is not part of this
		// check.
		if (this.page != null && this.page.isAccessibleTo(user))
		{
			// Equal balance passes: a user with 10 credits can buy a 10-credit product and is left
			// with 0.
			if (user.credits >= this.costCredits && user.pixels >= this.costPixels)
				return true;
		}
		
		return false;
	}
}
