package mirolor.game.catalog;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.game.items.InventoryItem;
import mirolor.game.items.ItemBase;
import mirolor.game.items.ItemDefinition;
import mirolor.game.items.ItemManager;
import mirolor.game.items.pets.PetManager;
import mirolor.game.items.pets.PetUtil;
import mirolor.game.rooms.items.floor.PresentBoxItem;
import mirolor.game.users.User;
import mirolor.game.util.GameUtil;
import mirolor.sessions.Session;
import mirolor.sessions.SessionManager;
import mirolor.storage.DatabaseResult;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The catalog object manages the retrieval of all catalog-related data that is kept from memory.
 * The cached metadata is usually kept in memory for better performance when retrieving/altering
 * the data. This class also provides other it's own functionality for items, user inventories,
 * products, ...
 */
public final class Catalog
{
	/**
	 * Both maps are replaced as a whole on reload and are never modified in place.
	 */
	private Map<Integer, CatalogPage> pages;
	private Map<Integer, CatalogProduct> products;
	
	public Catalog()
	{
		this.pages = Collections.emptyMap();
		this.products = Collections.emptyMap();
	}
	
	/**
	 * Reload catalog data from the database.
	 */
	public void reload()
	{
		// Built privately and published only at the end, so lookups during a reload keep seeing
		// the previous catalog.
		final Map<Integer, CatalogPage> tmpPages = new LinkedHashMap<Integer, CatalogPage>();
		final Map<Integer, CatalogProduct> tmpProducts = new HashMap<Integer, CatalogProduct>();
		
		// Select and fill the catalog pages.
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM catalog_pages ORDER BY ordernum ASC");
		while (result.row())
		{
			final CatalogPage page = new CatalogPage();
			page.id = result.getInt("id");
			page.parentId = result.getInt("parent_id");
			page.name = result.getString("name");
			page.requiredRight = result.getString("required_right");
			// A null or empty right becomes "default", so isVisibleTo always has a string to look
			// up in the user's rights.
			if (page.requiredRight == null || page.requiredRight.length() == 0)
			{
				page.requiredRight = "default";
			}
			page.isEnabled = result.getBoolean("enabled");
			page.isCategory = result.getBoolean("is_category");
			page.iconColor = result.getInt("icon_color");
			page.iconImage = result.getInt("icon_image");
			page.layout = result.getString("layout");
			page.headlineImage = result.getString("headline_image");
			page.teaserImage = result.getString("teaser_image");
			page.specialImage = result.getString("special_image");
			page.text1 = result.getString("text1");
			page.text2 = result.getString("text2");
			page.details = result.getString("details");
			page.teaserText = result.getString("teaser_text");
			
			tmpPages.put(page.id, page);
		}
		
		// All pages are read before linking, so a child may come before its parent in ordernum.
		result.release();
		
		// Link parent-child.
		for (final CatalogPage page : tmpPages.values())
		{
			// Only positive parent ids are linked. Other values leave the page unattached.
			if (page.parentId > 0)
			{
				final CatalogPage parent = tmpPages.get(page.parentId);
				if (parent == null)
				{
					// Don't attach me to my parent. Send out a warning though.
					Logger.getInstance().warning("Catalog", String.format("Page #%d is a child of page #%d, which is missing. Page not attached to parent.", page.id, page.parentId));
					continue;
				}
				
				// Children are appended in ordernum order, the order the pages were read in.
				parent.pages.add(page);
			}
		}
		
		// Select and fill products.
		result = ServerInstance.get().getDb().query("SELECT * FROM catalog_products ORDER BY ordernum ASC");
		while (result.row())
		{
			final CatalogProduct product = new CatalogProduct();
			product.id = result.getInt("id");
			product.pageId = result.getInt("page_id");
			product.code = result.getString("code");
			product.itemDefinitionId = result.getInt("definition_id");
			product.itemAmount = result.getInt("amount");
			product.costCredits = result.getInt("cost_credits");
			product.costPixels = result.getInt("cost_pixels");
			product.costQuestPoints = result.getInt("cost_questpoints");
			
			// Retrieve the item definition for faster runtime access.
			product.itemDefinition = ItemManager.getInstance().getDefinition(product.itemDefinitionId);
			// Products whose definition cannot be resolved never enter the product map. The
			// warning is logged only for a positive definition id, so ids of 0 or less are dropped
			// silently.
			if (product.itemDefinition == null)
			{
				if (product.itemDefinitionId > 0)
				{
					// Log a warning.
					Logger.getInstance().warning("Catalog", String.format("Product #%d ('%s') refers to the missing item definition #%d. Product ignored.", product.id, product.code, product.itemDefinitionId));
				}
				
				continue;
			}
			
			// Link parent-child belonging. Users can only view items if they also have the rights to view the parent page, hence this linking.
			if (product.pageId > 0)
			{
				final CatalogPage page = tmpPages.get(product.pageId);
				// A product on a missing page is still stored, but its page stays null, so
				// isPurchasableBy always rejects it.
				if (page == null)
				{
					// Don't attach me to my parent. Send out a warning though.
					Logger.getInstance().warning("Catalog", String.format("Product #%d ('%s') is supposed to appear at page #%d, which is missing. Product not attached to page.", product.id, product.code, product.pageId));
				}
				else
				{
					product.page = page;
					// Products are appended in ordernum order because the query sorts by it.
					page.products.add(product);
				}
			}
			
			tmpProducts.put(product.id, product);
		}
		
		result.release();
		
		// Make all visible.
		this.pages = Collections.unmodifiableMap(tmpPages);
		this.products = Collections.unmodifiableMap(tmpProducts);
		
		Logger.getInstance().info("Catalog", String.format("Reloaded %d pages and %d products.", this.pages.size(), this.products.size()));
	}
	
	/**
	 * Get a catalog page by its id.
	 * @param pageId The id of the page to retrieve.
	 */
	public CatalogPage getPage(int pageId)
	{
		return this.pages.get(pageId);
	}
	
	/**
	 * Retrieve all parent pages that the given user can view. (If they're not enabled, or if the right is missing, pages are excluded)
	 * @param user User instance.
	 */
	public List<CatalogPage> getVisibleIndexPagesForUser(User user)
	{
		final List<CatalogPage> visible = new ArrayList<CatalogPage>();
		for (final CatalogPage page : this.pages.values())
		{
			// Only pages with parentId exactly -1 count as index pages.
			if (page.parentId == -1 && page.isVisibleTo(user))
			{
				visible.add(page);
			}
		}
		
		return visible;
	}
	
	/**
	 * Retrieves all currently known pages, regardless of depth.
	 */
	public Collection<CatalogPage> getAllPages()
	{
		return this.pages.values();
	}
	
	/**
	 * Get a product by its product id.
	 * @param productId The id of the product to retrieve.
	 */
	public CatalogProduct getProduct(int productId)
	{
		return this.products.get(productId);
	}
	
	/**
	 * Retrieve all products.
	 */
	public Collection<CatalogProduct> getAllProducts()
	{
		return this.products.values();
	}
	
	// ========================================================================= //
	
	/**
	 * <p>Bills a user in respect to their credits. Two things are done:</p>
	 * <p>- The balance is deducted from the user balance</p>
	 * <p>- An updated credit balance is sent to the user</p>
	 * <p>Obviously, this shouldn't be done when the user hasn't got enough credits.</p>
	 *
	 * @param session The session to retrieve the credit balance from and invoke queued packets on.
	 * @param product The product to get the cost from.
	 */
	public void billUser(Session session, CatalogProduct product)
	{
		// isPurchasableBy repeats the balance test, so nothing is deducted when the user cannot
		// afford the product or cannot access its page.
		if (product.isPurchasableBy(session.getUser()))
		{
			// Update balances.
			if (product.costCredits > 0)
			{
				session.getUser().credits -= product.costCredits;
				
				session.sendCreditBalance();
			}
			
			if (product.costPixels > 0)
			{
				session.getUser().pixels -= product.costPixels;
				
				session.sendPixelBalance();
			}
			
			// Save balances.
			session.getUser().saveCreditsAndPixels();
		}
	}
	
	/**
	 * <p>Get a list of inventory items that reflect a purchased product, independent of balance checks! Regardless of item kind,
	 	  purchaseProduct returns a list of items created for the product. For example if the amount of product {@code 450} equals {@code 2},
	 	  2 inventory items will be returned. Items have been stored in database and can be added to your inventory.</p>
	 * <p>Purchase may fail in case the product itself is invalid or the product definition. Or if there's a global database error.</p>
	 * 
	 * @param product The product that should be purchased.
	 * @param user The user.
	 * @param purchaseData The user input associated with this purchase. If {@code processPurchaseData} is true, this input will be parsed into
	 			               the real state or custom data of the item.
	 * @param processPurchaseData Should input data be converted into a suitable state or is a state already preconstructed.
	 * @return A list of inventory items created for the purchase.
	 * @see Catalog#processDataToState(CatalogProduct, User, String) 
	 */
	public List<InventoryItem> purchaseProduct(CatalogProduct product, User user, String purchaseData, boolean processPurchaseData)
	{
		// null means the purchase failed. An empty list means it succeeded with nothing to ship,
		// as for effects and pets.
		if (product == null || user == null || product.itemDefinition == null)
		{
			return null;
		}
		
		if (processPurchaseData)
		{
			// Process the purchase data to make it usable.
			try
			{
				// Any parsing exception becomes ERROR_DATA, so bad input is logged and rejected
				// instead of propagating.
				purchaseData = this.processDataToState(product, user, purchaseData);
			}
			catch (Exception ex)
			{
				purchaseData = ItemBase.ERROR_DATA;
			}

			if (purchaseData != null && purchaseData.equals(ItemBase.ERROR_DATA))
			{
				Logger.getInstance().warning("Catalog", String.format("Purchase of product #%d by user #%d failed, bad purchasedata.", product.id, user.id));
				
				return null;
			}
		}
		
		// create an arraylist for our results
		final List<InventoryItem> shipping = new ArrayList<InventoryItem>(1);
		
		// Avatar Effect event
		if (product.code.equals("AvatarEffect"))
		{
			// TODO: Make avatar effect durations dependent upon the duration received as purchasedata?
			// TODO: Make avatar effects dependent upon the product data set in the catalog?
			Session session = SessionManager.getInstance().getSessionByUserId(user.id);
			// The effect is granted only when the buyer has an open session. Otherwise nothing is
			// given, yet an empty list (success) is still returned.
			if (session != null)
			{
				session.getEffectInventory().addEffect(1337, 3600);
			}
			
			return shipping;
		}
		else if (product.code.equals("Pet"))
		{
			// Expected form "name\nbreed\ncolor". The limit of 3 keeps any further newlines inside
			// the color. Example: "Rex\n2\nff0000" gives name Rex, breed 2, color ff0000.
			final String[] parts = (purchaseData != null) ? purchaseData.split("\n", 3) : new String[0];
			if (parts.length < 3)
			{
				Logger.getInstance().warning("Catalog", String.format("Purchase of product #%d by user #%d failed, bad purchasedata.", product.id, user.id));
				
				return null;
			}
			
			final String name = parts[0];
			final int breed;
			try
			{
				// A non-numeric breed rejects the whole purchase.
				breed = Integer.parseInt(parts[1]);
			}
			catch (NumberFormatException ex)
			{
				Logger.getInstance().warning("Catalog", String.format("Purchase of product #%d by user #%d failed, bad purchasedata.", product.id, user.id));
				
				return null;
			}
			final String color = parts[2];
			
			// The pet type comes from the definition's sprite, not from the purchase data.
			final int type = PetUtil.productNameToPetType(product.itemDefinition.sprite);
			PetManager.getInstance().createPet(user.id, name, type, breed, color);
			
			return shipping;
		}
		else
		{
			// Create instances.
			for (int x = 0; x < product.itemAmount; ++x)
			{
				final InventoryItem item = new InventoryItem();
				item.definition = product.itemDefinition;
				// The processed purchase data, e.g. a decoration number, is the item's state.
				item.state = purchaseData;
				// An item whose creation fails is skipped, so the list can hold fewer than
				// itemAmount items.
				if (!item.create(user.id))
				{
					// Whoopsie, something went wrong.
					continue;
				}
				
				shipping.add(item);

				// In case of some exceptions, we should take some action!
				
				// Postit? Yellow! Its colour is its state, as the post-it handlers read it.
				if ("PostIt".equals(item.definition.className))
				{
					item.state = "FFFF33";
					item.update(user.id);
				}
				// In case of teleporter items...
				else if ("Teleporter".equals(item.definition.className))
				{
					// Generate a new teleporter instance.
					final InventoryItem item2 = new InventoryItem();
					item2.definition = item.definition;
					item2.data = Integer.toString(item.id);
					
					if (item2.create(user.id))
					{
						// Make this a mutually linked teleporter.
						shipping.add(item2);
						
						item.data = Integer.toString(item2.id);
						item.update(user.id);
					}
				}
			}

			return shipping;
		}
	}
	
	/**
	 * <p>Purchase a product as a gift for another user. During the purchase a new gift-type item is
	 	  created, which is created in database and sent to the receiver... if the receiver is currently
	 	  online. If not; the next time the receiver is online, all his items are loaded from the database.</p>
	 * <p>The returning object is true if the gift has been successfully sent, otherwise false.</p>
	 * 
	 * @param product The product to send as a gift.
	 * @param user The user that is sending the gift.
	 * @param purchaseData The user input associated with this purchase. This purchase data is parsed into the real state/custom
	 			               data of the inventory item, much in the same way as with regular purchases.
	 * @param receiverId The user id of the receiver.
	 * @param giftNote The note attached to the gift's wrapping.
	 * @return True if the gift has been sent, otherwise false.
	 */
	public boolean purchaseAsGift(CatalogProduct product, User user, String purchaseData, final int receiverId, String giftNote)
	{
		try
		{
			purchaseData = this.processDataToState(product, user, purchaseData);
		}
		catch (Exception ex)
		{
			purchaseData = ItemBase.ERROR_DATA;
		}

		if (purchaseData != null && purchaseData.equals(ItemBase.ERROR_DATA))
		{
			Logger.getInstance().warning("mod_gift", String.format("Gift-purchase of product #%d by user #%d failed, bad purchase data.", product.id, user.id));
			return false;
		}
		
		// Retrieve an item definition with class PresentBoxItem.
		final List<ItemDefinition> availableBoxes = ItemManager.getInstance().getDefinitionsByClass(PresentBoxItem.class);
		if (availableBoxes.isEmpty())
		{
			Logger.getInstance().warning("gift", "No item definitions with class PresentBoxItem available! Gifts cannot be purchased.");
			return false;
		}
		
		// Retrieve a random definition.
		final InventoryItem item = GameUtil.getRandomElement(availableBoxes).newItem();
		item.state = "!" + giftNote;
		item.data = product.id + "/" + purchaseData;
		ItemManager.getInstance().storeItem(item, receiverId);
		
		// "Send" the item to the receiver.
		final Session receiver = SessionManager.getInstance().getSessionByUserId(receiverId);
		if (receiver != null)
		{
			receiver.getItemInventory().addItem(item, false);
			receiver.getItemInventory().refresh();
			
			// Also send a notification.
			receiver.sendNotif("You have received a gift!");
		}
		
		return true;
	}

	/**
	 * Gets the correct data (State) for the product according to the supplied purchaseData
	 * @param product The Product for which we want a State of data
	 * @param user The User to give the item to
	 * @param purchaseData The purchase data
	 * @return The correct state/data
	 */
	private String processDataToState(CatalogProduct product, User user, String purchaseData)
	{
		if ("Decoration".equals(product.itemDefinition.className))
		{
			if (product.itemDefinition.data.equals("landscape"))
			{
				// use x.y float
				return Float.toString(Float.parseFloat(purchaseData));
			}
			else
			{
				return Integer.toString(Integer.parseInt(purchaseData));
			}
		}

		// A pet's data is its name, breed and colour as typed.
		if (product.code.equals("Pet"))
		{
			return purchaseData;
		}

		// Trophies get a tab-separated state: username, current date, then the raw purchase
		// data. Example: user "bob" with data "hi" gives "bob", tab, the date, tab, "hi".
		if ("Trophy".equals(product.itemDefinition.className))
		{
			return user.username + '\t' + GameUtil.getCurrentDate() + '\t' + purchaseData;
		}

		// Other definition types carry no state.
		return "";
	}
	
	//
	//
	// Instantiation
	//
	//
	private static final Catalog instance = new Catalog();
	
	public static final Catalog getInstance()
	{
		return instance;
	}
}
