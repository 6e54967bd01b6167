/*
 * Loads one locale's strings from the database when constructed, and localize then looks keys up
 * in that instance's own table.
 */
package mirolor.core;

import mirolor.ServerInstance;
import mirolor.storage.DatabaseResult;
import mirolor.storage.SQLHelper;

import java.util.HashMap;
import java.util.Map;

public class LocalizationManager {

	private Map<String, String> localization;

	public LocalizationManager(String locale) {
		localization = new HashMap<>();

		DatabaseResult result = ServerInstance.get().getDb().query("SELECT `key`,`value` FROM system_locale WHERE locale = '" + SQLHelper.escape(locale) + "'");

		while (result.row()) {
			localization.put(result.getString("key"), result.getString("value"));
		}
		result.release();
	}

	/**
	 * A found value always goes through String.format, even with no arguments, so any % in it is
	 * read as a format sign.
	 */
	public String localize(String key, Object... args) {
		String value = localization.get(key);

		if (value != null) {
			return String.format(value, args);
		} else {
			return key;
		}
	}
}
