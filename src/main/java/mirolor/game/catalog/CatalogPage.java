package mirolor.game.catalog;

import mirolor.game.users.User;

import java.util.ArrayList;
import java.util.List;

/**
 * A catalog page (or category) represents a page or category that items appear on or that are capable of existing a tab
 * inside the catalog/shop interface.
 */
public final class CatalogPage
{
	// The database keys.
	public int id;
	/**
	 * -1 marks an index page. Positive values are linked to a parent during Catalog.reload.
	 */
	public int parentId;
	
	// The name of the page.
	public String name;
	
	// The required access right to see this page
	public String requiredRight;
	
	// Whether this page is enabled or currently disabled.
	public boolean isEnabled;
	
	// Is this page a category or an actual page of items.
	public boolean isCategory;
	
	// The icon settings for the page.
	public int iconColor;
	public int iconImage;
	
	// The layout for the page and the settings of it.
	public String layout; // TODO: replace me by a CatalogLayout enum?
	public String headlineImage;
	public String teaserImage;
	public String specialImage;
	public String text1;
	public String text2;
	public String details;
	public String teaserText;
	
	// List of pages that appear under this page. (or categories if possible)
	public List<CatalogPage> pages;
	public List<CatalogProduct> products;
	
	
	public CatalogPage()
	{
		this.pages = new ArrayList<CatalogPage>();
		this.products = new ArrayList<CatalogProduct>();
	}
	
	/**
	 * Can this page be seen by a user?
	 */
	public boolean isVisibleTo(User user)
	{
		// Only enabled pages.
		if (!this.isEnabled)
		{
			return false;
		}
		
		// Check for the presence of the required right to see it.
		else if (!user.rights.contains(this.requiredRight))
		{
			return false;
		}
		
		return true;
	}
	
	/**
	 * Can this page be accessed by the user?
	 */
	public boolean isAccessibleTo(User user)
	{
		// Don't show up categories.
		if (this.isCategory)
		{
			return false;
		}
		// Use logic from isVisible for other logic.
		else if (!this.isVisibleTo(user))
		{
			return false;
		}
		
		return true;
	}
}
