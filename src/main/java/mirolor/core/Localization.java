/*
 * Holds one shared static table of localized strings, which setLocale clears and refills from one
 * locale's database rows and _I reads.
 */
package mirolor.core;

import mirolor.ServerInstance;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.HashMap;
import java.util.Map;

public class Localization {

	private static Map<String, String> entries = new HashMap<>();

	public static void setLocale(String locale) {
		entries.clear();

		DatabaseResult result = ServerInstance.get().getDb().query("SELECT `key`,`value` FROM system_locale WHERE locale = '" + SQLHelper.escape(locale) + "'");

		while (result.row()) {
			entries.put(result.getString("key"), result.getString("value"));
		}
		result.release();
		Logger.getInstance().info("Localization", String.format("Loaded %d entries for %s.", entries.size(), locale));
	}

	/**
	 * Unknown keys return the key itself; String.format runs only when arguments are given, so
	 * without them a stored value containing % comes back unchanged.
	 */
	public static String _I(String key, Object... args) {
		String value = entries.get(key);
		if (value != null) {
			if (args.length > 0) {
				return String.format(value, args);
			}
			return value;
		} else {
			return key;
		}
	}
}
