package mirolor.game.users.subscriptions;

import mirolor.ServerInstance;
import mirolor.core.Logger;
import mirolor.events.EventListener;
import mirolor.game.users.User;
import mirolor.sessions.Session;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This class loads and reloads subscriptions and user subscriptions.
 */
public final class SubscriptionManager {
	/**
	 * The immutable mapping of subscription types, which is replaced on
	 * a full reload.
	 */
	private Map<String, Subscription> types;
	
	public SubscriptionManager() {
		// Starts as an empty map so lookups made before the first reload return null rather than
		// throwing.
		this.types = Collections.emptyMap();
	}
	
	/**
	 * Reloads the entire subscription data from the database.
	 */
	public void reload() {
		// Built in a separate map and only swapped in at the end, so lookups never see a
		// half-loaded set of types.
		Map<String, Subscription> tmpTypes = new HashMap<String, Subscription>(0);
		
		DatabaseResult result = ServerInstance.get().getDb().query("SELECT * FROM subscriptions");
		while(result.row()) {
			Subscription sub = new Subscription();
			sub.id = result.getString("id");
			sub.name = result.getString("name");
			sub.pricePerMonth = result.getInt("price");
			sub.specialRightsLevel = result.getByte("specialrightslevel");
			
			// Each subscription row costs two extra queries. The id is escaped because it is
			// spliced directly into the SQL text.
			DatabaseResult result2 = ServerInstance.get().getDb().query(new StringBuilder(
					"SELECT `right` FROM subscription_rights WHERE subscription_id='")
				.append(SQLHelper.escape(sub.id))
				.append("'").toString());
			while(result2.row()) {
				sub.rights.add(result2.getString("right"));
			}
			result2.release();
			
			result2 = ServerInstance.get().getDb().query(new StringBuilder(
					"SELECT badge FROM subscription_badges WHERE subscription_id='")
				.append(SQLHelper.escape(sub.id))
				.append("'").toString());
			while(result2.row()) {
				sub.badges.add(result2.getString("badge"));
			}
			result2.release();
			// A duplicate id replaces the earlier entry with the same key.
			tmpTypes.put(sub.id, sub);
			Logger.getInstance().info("SubscriptionMgr", String.format(
					"Loaded '%s': %d right(s) and %d badge(s)", sub.id, sub.rights.size(), sub.badges.size()));
		}
		result.release();
		
		// A single reference assignment publishes the new set. Callers still holding the old map
		// keep a consistent view of it.
		this.types = Collections.unmodifiableMap(tmpTypes);
	}
	
	/**
	 * Loads the currently held subscriptions of the specified user.
	 * @param userId The user ID to load subscriptions for.
	 * @return A list with user subscriptions.
	 */
	public List<UserSubscription> getSubscriptionsForUser(int userId) {
		List<UserSubscription> subs = new ArrayList<UserSubscription>(0);
		
		// userId is an int, so appending it to the query needs no escaping.
		DatabaseResult result = ServerInstance.get().getDb().query(new StringBuilder(
				"SELECT subscription_id,activated_at,expires_at")
			.append(" FROM user_subscriptions WHERE user_id=")
			.append(userId).toString());
		while(result.row()) {
			UserSubscription sub = new UserSubscription();
			sub.type = this.getSubscriptionType(result.getString("subscription_id"));
			// Rows whose subscription id is not among the loaded types are skipped silently and
			// never reach the caller.
			if(sub.type != null) {
				sub.activatedAt = result.getTime("activated_at");
				sub.expiresAt = result.getTime("expires_at");
				subs.add(sub);
			}
		}
		result.release();
		
		return subs;
	}
	
	/**
	 * Looks up a Subscription in the in-memory stored subscription data.
	 * @param subscriptionId The ID of the subscription type.
	 * @return The requested Subscription, or null if not found.
	 */
	public Subscription getSubscriptionType(String subscriptionId) {
		return this.types.get(subscriptionId);
	}
	
	/**
	 * Adds the rights of each unexpired subscription the user holds, and raises the user's special
	 * rights level to the subscription's level.
	 */
	public static class RightsHook implements EventListener {
		@Override
		public boolean handle(Object subject, Object args) {
			User user = ((Session) subject).getUser();
			for(UserSubscription held : getInstance().getSubscriptionsForUser(user.id)) {
				if(held.expiresAt > System.currentTimeMillis()) {
					user.rights.addAll(held.type.rights);
					user.specialRightsLevel = (byte) Math.max(user.specialRightsLevel, held.type.specialRightsLevel);
				}
			}
			return true;
		}
	}
	
	private static final SubscriptionManager instance = new SubscriptionManager();
	public static final SubscriptionManager getInstance() {
		return instance;
	}
}
