/*
 * Reads an XML properties file into a plain string-to-string map. An unreadable or malformed file
 * yields an empty map rather than an exception.
 */
package mirolor.util;

import java.io.FileInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class XmlEntryLoader {
    
    public static Map<String, String> loadEntries(String file) {
        Map<String, String> entries = new HashMap<String, String>();
        try {
            Properties props = new Properties();
            props.loadFromXML(new FileInputStream(file));
            
            for(Map.Entry<Object,Object> entry : props.entrySet()) {
                entries.put((String)entry.getKey(), (String)entry.getValue());
            }
        } catch(Exception e) {
        }
        return entries;
    }
}
