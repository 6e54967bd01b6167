/*
 * Wraps one shared Properties table loaded from a file, with string and integer getters that fall
 * back to a default when a key is missing.
 */
package mirolor.core;

import java.io.FileInputStream;
import java.util.Properties;

public final class PropertiesBox {

	private Properties props;

	public PropertiesBox() {
		props = new Properties();
		return;
	}

	/**
	 * Returns false on any failure, including a missing file; a later load adds keys to those
	 * already read or replaces them.
	 */
	public boolean load(String filePath) {
		try (FileInputStream in = new FileInputStream(filePath)) {
			props.load(in);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	public String get(String propName) {
		return get(propName, null);
	}

	public String get(String propName, String valDefault) {
		return props.getProperty(propName, valDefault);
	}

	public int getInt(String propName) {
		return getInt(propName, 0);
	}

	/**
	 * A present key whose value is not a number, such as "abc", also yields the default.
	 */
	public int getInt(String propName, int valDefault) {
		if (props.containsKey(propName)) {
			try {
				return Integer.parseInt(props.getProperty(propName, ""));
			} catch (NumberFormatException nfe) {
				return valDefault;
			}
		}

		return valDefault;
	}

	public int size() {
		return props.size();
	}

	// Singleton stuff.
	private static final PropertiesBox instance = new PropertiesBox();

	public static final PropertiesBox getInstance() {
		return instance;
	}
}
