package mirolor.game.util;

import mirolor.game.rooms.instances.RoomInstance;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

public final class GameUtil {
	private static final Random random;
	static {
		// One shared SecureRandom serves all random helpers.
		random = new SecureRandom();
	}
	
	/**
	 * Fetch a random element from the specified array.
	 */
	public static <T> T getRandomElement(T[] elements) {
		int length = elements.length;
		// An empty array returns null, while the list overload below throws on an empty list
		// because nextInt(0) is rejected.
		if(length > 0) return elements[random.nextInt(length)];
		return null;
	}
	/**
	 * Fetch a random element from the specified collection.
	 */
	public static <T> T getRandomElement(List<T> elements) {
		return elements.get(random.nextInt(elements.size()));
	}
	
	/**
	 * Obtain a random int between two specified integers.
	 * @param min The lower bound for the random result.
	 * @param max The upper bound for the random result (inclusive!).
	 * @return The random integer.
	 */
	public static int getRandomInt(int min, int max) {
		// Both bounds are inclusive: (3, 5) yields 3, 4 or 5. max below min throws.
		return min + random.nextInt(max - min + 1);
	}
	
	/**
	 * Obtain a random non-zero int between two specified integers.
	 * @param min The lower bound for the random result.
	 * @param max The upper bound for the random result (inclusive!).
	 * @return The random integer.
	 */
	public static int getRandomDelta(int min, int max) {
		int delta = 0;
		
		// The range must contain a non-zero value, or this loop never ends.
		while(delta == 0) {
			delta = getRandomInt(min, max);
		}
		
		return delta;
	}
	
	private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("dd-MM-yyy");
	private static final SimpleDateFormat DATETIME_FORMATTER = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
	
	public static final String formatDate(long millis) {
		return GameUtil.formatDate(new Date(millis));
	}
	
	public static final String formatDate(Date date) {
		return GameUtil.DATE_FORMAT.format(date);
	}
	
	public static final String getCurrentDate() {
		return GameUtil.formatDate(new Date());
	}
	
	public static final String formatDateTime(long millis) {
		return GameUtil.formatDateTime(new Date(millis));
	}
	
	public static final String getCurrentDateTime() {
		return GameUtil.formatDateTime(new Date());
	}
	
	public static final String formatDateTime(Date date) {
		return GameUtil.DATETIME_FORMATTER.format(date);
	}
	
	/**
	 * The game server data delimiter.
	 */
	public static final String DATA_DELIMITER = "/";

	public static final int secondsToRoomPulses(int seconds) {
		// One room pulse is 470 ms. 10 seconds gives 10000/470 = 21 pulses, truncated.
		return (seconds * 1000) / RoomInstance.PULSE_INTERVAL;
	}
	
	public static final  int secondsToDays(int seconds) {
		// Rounds up to whole days: 1 s gives 1, 86400 s gives 1, 86401 s gives 2, and -1 s gives
		// 0.
		return (int) Math.ceil(seconds / 86400.0);
	}
	
	/**
	 * Returns the amount of days (rounded up) between two points in time (both in milliseconds).
	 * @param millis1
	 * @param millis2
	 * @return The amount of days.
	 */
	public static final int daysBetween(long millis1, long millis2) {
		long diff = millis2 - millis1;
		// The span is narrowed to int seconds, so it stays exact only for spans within about 68
		// years.
		return secondsToDays((int) (diff / 1000));
	}
	
	/**
	 * Returns the amount of days (rounded up) between the specified
	 * timestamp and 'today' (now).
	 * @param millis
	 * @return The amount of 'days since'.
	 */
	public static final int daysSince(long millis) {
		return daysBetween(millis, System.currentTimeMillis());
	}
	
	public static final int parseInt(String s) {
		// Null, empty or non-numeric input all give 0.
		if(s == null || s.isEmpty()) return 0;
		
		try {
			return Integer.parseInt(s);
		} catch(Exception ex) {
			return 0;
		}
	}
}
