package mirolor.game.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Cleans text and positions that come from clients.
 */
public final class SecurityUtil {
	private static final Pattern WALL_POSITION = Pattern.compile(":w=(\\d+),(\\d+) l=(-?\\d+),(-?\\d+) ([lr])");

	/**
	 * Removes control characters, line breaks included.
	 */
	public static String filterStr(String str) {
		return filterStr(str, true);
	}

	/**
	 * Removes control characters (bytes 1 and 2 among them); \r and \n only when stripLineBreaks
	 * is set. Never returns null and does not trim.
	 */
	public static String filterStr(String str, boolean stripLineBreaks) {
		if (str == null) return "";
		StringBuilder sb = new StringBuilder(str.length());
		for (char c : str.toCharArray()) {
			boolean lineBreak = (c == '\r' || c == '\n');
			if (Character.isISOControl(c) && (stripLineBreaks || !lineBreak)) continue;
			sb.append(c);
		}
		return sb.toString();
	}

	public static String[] filterStrArray(String[] arr) {
		String[] filtered = new String[arr.length];
		for (int i = 0; i < arr.length; i++) {
			filtered[i] = filterStr(arr[i]);
		}
		return filtered;
	}

	/**
	 * Rebuilds a wall position such as ":w=3,5 l=4,2 l" from its numbers; null when malformed.
	 */
	public static String validateWallPosition(String position) {
		Matcher m = WALL_POSITION.matcher(position != null ? position.trim() : "");
		if (!m.matches()) return null;
		try {
			return String.format(":w=%d,%d l=%d,%d %s", Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)),
					Integer.parseInt(m.group(3)), Integer.parseInt(m.group(4)), m.group(5));
		} catch (NumberFormatException ex) {
			return null;
		}
	}
}
