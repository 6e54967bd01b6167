/*
 * Wraps a Properties table filled from a file by load, then read through string and integer
 * getters with fallback defaults. Each successful load adds its keys to those already held, and
 * keys that repeat take the newer value.
 */
package mirolor.util;

import java.io.FileInputStream;
import java.util.Properties;

public final class PropertiesBox {

    private Properties props = new Properties();

    /**
     * Returns false instead of throwing when the file is missing or unreadable, so callers must
     * check the result.
     */
    public boolean load(String filePath) {
        try (FileInputStream in = new FileInputStream(filePath)) {
            props.load(in);
            return true;
        } catch(Exception ex) {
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
     * A missing key and a non-numeric value both give the default, so "abc" with default 5 yields
     * 5.
     */
    public int getInt(String propName, int valDefault) {
        if (props.containsKey(propName)) {
            try {
                return Integer.parseInt(props.getProperty(propName, ""));
            } catch(NumberFormatException e) {
                return valDefault;
            }
        }
        return valDefault;
    }

    public int size() {
        return props.size();
    }

}
