package mirolor.game.users.subscriptions;

import java.util.ArrayList;
import java.util.List;

/**
 * The Habbo subscription class. It defines the 'base'/'type' of a Habbo subscription.
 */
public final class Subscription {
	/**
	 * The ID of this subscription type.
	 */
	public String id;
	/**
	 * The name of this subscription type.
	 */
	public String name;
	/**
	 * The price per month for this subscription type.
	 */
	public int pricePerMonth;
	/**
	 * The 'special rights level' of this subscription type.
	 */
	public byte specialRightsLevel;
	/**
	 * A list of rights belonging to this subscription type.
	 */
	public List<String> rights;
	/**
	 * A list of badges belonging to this subscription type.
	 */
	public List<String> badges;
	
	/**
	 * Both lists start empty so the manager can append rights and badges right after construction.
	 * The scalar fields stay unset until the loader fills them.
	 */
	public Subscription() {
		this.rights = new ArrayList<String>();
		this.badges = new ArrayList<String>();
	}
}
