/*
 * Collects key-value pairs in a private map for subclasses to apply in load and take back in
 * unload; adding an existing key replaces its value.
 */
package mirolor.core;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public abstract class AutoManageProxy<K, V> {

	// General class data.
	private final Map<K, V> contents = new HashMap<>();

	public void add(K key, V value) {
		contents.put(key, value);
		return;
	}

	public Set<Map.Entry<K, V> > getContents() {
		return contents.entrySet();
	}

	// Operations.
	public abstract void load();

	public abstract void unload();
}
