package mirolor.events;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>EventArgs are string vs. object mappings backed by a HashMap, for use
 *    within events. These objects are pooled to minimize allocation overhead,
 *    be sure to release them using EventArgs.release(EventArgs).</p>
 */
public final class EventArgs
{
	private final int poolIndex;
	private final Map<String, Object> args;
	
	
	/**
	 * Instances come only from the static initializer or create, which ties each to a pool slot.
	 */
	private EventArgs(int poolIndex)
	{
		this.poolIndex = poolIndex;
		this.args = new HashMap<String, Object>();
	}
	
	/**
	 * Set an additional variable.
	 * @param key The name of the variable.
	 * @param value The value of the variable. Can be any Object.
	 */
	public final <T> EventArgs set(String key, T value)
	{
		this.args.put(key, value);
		
		return this;
	}
	
	/**
	 * Remove a variable from the EventArgs.
	 */
	public final void unset(String key)
	{
		this.args.remove(key);
	}
	
	/**
	 * Checks whether a variable is present inside this EventArgs, independent of its value/null status.
	 */
	public final boolean has(String key)
	{
		return this.args.containsKey(key);
	}
	
	/**
	 * Gets a variable from the EventArgs.
	 * @param key The name of the variable.
	 * @return The value of the variable, or null.
	 */
	@SuppressWarnings("unchecked")
	public final <T> T get(String key)
	{
		final Object value = this.args.get(key);
		// Unchecked cast: a wrong T fails only where the caller assigns the result, with a
		// ClassCastException.
		return (value != null) ? (T) value : null;
	}
	
	/**
	 * Clear this EventArgs.
	 */
	public final void clear()
	{
		this.args.clear();
	}
	
	
	/**
	 * Gets this EventArg's index inside the pool.
	 */
	public final int getPoolIndex()
	{
		return this.poolIndex;
	}

	
	/**
	 * All 1024 instances are built when the class loads, whether or not they are ever used.
	 */
	private static final int POOL_SIZE = 1024;
	private static volatile EventArgs[] pool;
	private static volatile boolean[] inUse;

	static
	{
		// Prepopulate the pool.
		EventArgs.pool = new EventArgs[POOL_SIZE];
		EventArgs.inUse = new boolean[POOL_SIZE];
		for (int x = 0; x < POOL_SIZE; ++x)
		{
			EventArgs.pool[x] = new EventArgs(x);
		}
	}
	
	/**
	 * Create a EventArgs object. Synchronized with release, so no slot is handed out twice.
	 */
	public static synchronized EventArgs create()
	{
		// Linear scan from index 0, so the lowest free slot is handed out. This takes up to
		// POOL_SIZE checks when the pool is nearly full.
		for (int x = 0; x < POOL_SIZE; ++x)
		{
			if (!EventArgs.inUse[x])
			{
				EventArgs.inUse[x] = true;
				return EventArgs.pool[x];
			}
		}

		// No free index in the pool; fall back to a new instance outside the pool (index -1).
		return new EventArgs(-1);
	}
	
	/**
	 * Release an EventArgs object. The instance must not be used after it has been released.
	 */
	public static synchronized void release(EventArgs args)
	{
		// The map is cleared before the slot is freed, so the next create hands out an empty
		// instance. A fallback instance frees no slot.
		args.clear();
		if (args.getPoolIndex() >= 0) EventArgs.inUse[args.getPoolIndex()] = false;
	}
}
