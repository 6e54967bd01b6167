package mirolor.core;

/**
 * Provides a basic interface for global singleton access.
 * Simply copy this file when in use to avoid artificial namespacing.
 */
public final class SimpleSingleton {

	/**
	 * Created once when the class loads; getInstance always returns it.
	 */
	private static final SimpleSingleton instance = new SimpleSingleton();

	public static final SimpleSingleton getInstance() {
		return instance;
	}
}
