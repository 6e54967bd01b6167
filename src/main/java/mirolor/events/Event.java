package mirolor.events;

import mirolor.core.Logger;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A simple event that listeners can register upon and be notified about.
 */
public final class Event
{
	private final String id;
	private final List<EventListener> listeners;
	
	public Event(String id)
	{
		this.id = id;
		// A copy-on-write list lets listeners be added or removed while fire is iterating. Each
		// loop walks the snapshot taken when it started.
		this.listeners = new CopyOnWriteArrayList<>();
	}
	
	public final void addListener(EventListener listener)
	{
		this.listeners.add(listener);
	}
	
	public final void removeListener(EventListener listener)
	{
		this.listeners.remove(listener);
	}
	
	/**
	 * <p>Fires this event, notifying all listeners and passing them the subject of the event.</p>
	 *
	 * @param subject The subject of the event. This can be any Object.
	 * @return False if unhandled/dropped, true if successfully handled.
	 */
	public final boolean fire(Object subject)
	{
		return this.fire(subject, null);
	}
	
	
	/**
	 * <p>Fires this event, notifying all listeners and passing them the subject of the event and
	 *    eventual additional optional data.</p>
	 *
	 * @param subject The subject of the event. This can be any Object.
	 * @param args Additional data for the event. This can be any object.
	 * @return False if unhandled/dropped, true if successfully handled.
	 */
	public final boolean fire(Object subject, Object args)
	{
		// With no listeners the event counts as handled and fire returns true.
		boolean result = true;
		
		if (this.hasListeners())
		{
			for (EventListener listener : listeners)
			{
				try
				{
					// Short-circuit: once a listener returns false, handle is no longer called on
					// the remaining listeners.
					result = (result && listener.handle(subject, args));
				}
				catch (Exception ex)
				{
					Logger.getInstance().error(this.id, String.format("Error executing listener %s.", listener.getClass().getName()), ex);
					
					// A throwing listener ends the loop, so listeners after it are not notified.
					result = false;
					break;
				}
			}
		}
		
		return result;
	}
	
	/**
	 * Get the ID of this event.
	 */
	public final String id()
	{
		return this.id;
	}
	
	/**
	 * Check if this event has any listeners.
	 */
	public final boolean hasListeners()
	{
		return !this.listeners.isEmpty();
	}
	
	@Override
	public final String toString()
	{
		return this.id;
	}
}
