/*
 * Applies the pairs collected by the base class to one registry: load registers each of them, and
 * unload removes each of those keys.
 */
package mirolor.core;

import java.util.Map;

public final class RegistryAutoManageProxy<K, V> extends AutoManageProxy<K, V> {

	// General class data.
	private final Registry<K, V> registry;

	public RegistryAutoManageProxy(Registry<K, V> registry) {
		this.registry = registry;
	}

	@Override
	public void load() {
		for (Map.Entry<K, V> pair : getContents()) {
			registry.register(pair.getKey(), pair.getValue());
		}

		return;
	}

	@Override
	public void unload() {
		for (Map.Entry<K, V> pair : getContents()) {
			registry.unregister(pair.getKey());
		}

		return;
	}
}
