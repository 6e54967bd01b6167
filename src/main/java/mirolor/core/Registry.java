package mirolor.core;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class Registry<K, V> {

	// General class data.
	private final Map<K, V> entries = new ConcurrentHashMap<>();

	public Registry() {
	}

	/**
	 * Registers an instance of type {@code V} with the given key as type {@code K}. The entry can be retrieved via {@code lookup()}.
	 *
	 * @param key   Reference key.
	 * @param value Entry value.
	 */
	public final void register(K key, V value) {
		// An existing key is overwritten.
		entries.put(key, value);
		return;
	}

	public final void unregister(K key) {
		entries.remove(key);
		return;
	}

	public final boolean isKnown(K key) {
		return entries.containsKey(key);
	}

	public final V lookup(K key) {
		return entries.get(key);
	}

	/**
	 * Live view backed by the map; changes can show while iterating.
	 */
	public final Set<Map.Entry<K, V> > getEntries() {
		return entries.entrySet();
	}

	public final void clear() {
		entries.clear();
		return;
	}

	public final int count() {
		return entries.size();
	}

	/**
	 * The proxy stages entries, which reach this registry only when its load runs.
	 */
	public final RegistryAutoManageProxy<K, V> createProxy() {
		return new RegistryAutoManageProxy<K, V>(this);
	}
}
