package mirolor.storage;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Helpers for building MySQL/MariaDB query strings.
 */
public final class SQLHelper {

	/**
	 * Escapes a value for use inside a quoted string literal. Null gives "".
	 */
	public static String escape(String str) {
		if (str == null) {
			return "";
		}

		StringBuilder sb = new StringBuilder(str.length() + 8);
		for (char c : str.toCharArray()) {
			switch (c) {
				case '\0': sb.append("\\0"); break;
				case '\n': sb.append("\\n"); break;
				case '\r': sb.append("\\r"); break;
				case '\u001A': sb.append("\\Z"); break;
				case '\'': sb.append("\\'"); break;
				case '"': sb.append("\\\""); break;
				case '\\': sb.append("\\\\"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Formats epoch milliseconds as 'yyyy-MM-dd HH:mm:ss'.
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
	}

	/**
	 * The current date and time as 'yyyy-MM-dd HH:mm:ss'.
	 */
	public static String getDateTimeStr() {
		return formatDate(System.currentTimeMillis());
	}
}
