package mirolor.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class DynamicObject {

	// General class data.
	private Map<String, Object> attachments;

	/**
	 * Sets a dynamic attribute with an empty string as value.
	 *
	 * @param key Dynamic member key.
	 */
	public final void set(String key) {
		set(key, "");
		return;
	}

	/**
	 * Sets a dynamic attribute with {@code attachment} as value. Each dynamic attribute type is free to assign their own value
	 * interpretation.
	 *
	 * @param key        Dynamic member key.
	 * @param attachment Dynamic member value.
	 */
	public final synchronized <T> void set(String key, T attachment) {
		// Create set if requested.
		if (attachments == null) {
			// The map is created on the first set, so objects with no attributes hold none.
			// ConcurrentHashMap rejects null keys and values, so set with a null attachment throws
			// NullPointerException.
			attachments = new ConcurrentHashMap<>(3);
		}

		attachments.put(key, attachment);
		return;
	}

	/**
	 * Unsets the given dynamic attribute.
	 *
	 * @param key Dynamic member key.
	 *
	 * @return {@code true} if the attribute was found and unset, {@code false} if not found or set at all.
	 */
	public final boolean unset(String key) {
		if (attachments != null) {
			// A null result means absent, since the map never holds null values.
			if (attachments.remove(key) != null) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * Checks whether the object has the specified attribute set or not.
	 *
	 * @param key Dynamic member key.
	 *
	 * @return {@code true} if the attribute was found and set, {@code false} if not found or set at all.
	 */
	public final boolean has(String key) {
		if (attachments != null) {
			// A missing map means no attribute was ever set.
			return attachments.containsKey(key);
		}
		else {
			return false;
		}
	}

	/**
	 * Gets the given attribute as type {@code T} if the value is non-null or force cast. Caution: will throw an exception when it doesn't matches.
	 * @param key Dynamic member key.
	 * @return T value field.
	 */
	public final <T> T get(String key) {
		if (attachments != null) {
			Object attachment = attachments.get(key);
			if (attachment != null) {
				// The cast is unchecked. A wrong T fails with ClassCastException at the caller's
				// assignment, not here.
				return (T) attachment;
			}
			else {
				return null;
			}
		}
		else {
			return null;
		}
	}
}
