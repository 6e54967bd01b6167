package mirolor.game.users.subscriptions;

import mirolor.game.util.GameUtil;

/**
 * This Habbo class represents a subscription as one of a user's
 * current 'possessions'.
 */
public final class UserSubscription {
	/**
	 * The <code>Subscription</code> type.
	 */
	public Subscription type;
	/**
	 * The date(time) that this user subscription started.
	 */
	public long activatedAt;
	/**
	 * The date(time) that this user subscription expires.
	 */
	public long expiresAt;
	
	/**
	 * The isValid method checks whether this user subscription is valid,
	 * i.e. the activation date lies before the expiry date.
	 * @return true if valid, false if not
	 */
	public boolean isValid() {
		// Compares only the two stored timestamps, not the current time. A subscription past its
		// expiry still passes this check.
		return (this.activatedAt < this.expiresAt);
	}
	
	/**
	 * Length methods calculate the remaining length of the subscription.
	 * @return The requested value, > 0 when valid, < 0 when invalid
	 */
	public int getTotalDaysLeft() {
		// Rounded up to whole days, so any part of a day counts as 1. Expired by less than a day
		// gives 0.
		return GameUtil.daysBetween(System.currentTimeMillis(), this.expiresAt);
	}
	/**
	 * Length methods calculate the remaining length of the subscription.
	 * @return The requested value, > 0 when valid, < 0 when invalid
	 */
	public int getMonthsLeft() {
		// 100 days left gives 100/31 = 3, decremented to 2, so getDaysInMonthLeft gives 100 - 62 =
		// 38. Negative totals truncate toward zero and are not decremented.
		int months = getTotalDaysLeft() / 31;
		if(months > 0) months--; // (xx/31) we should not come at 11m and 30 days :D
		return months;
	}
	/**
	 * Length methods calculate the remaining length of the subscription.
	 * @return The requested value, > 0 when valid, < 0 when invalid
	 */
	public int getDaysInMonthLeft() {
		return getTotalDaysLeft() - (getMonthsLeft() * 31);
	}
}
