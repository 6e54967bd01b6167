package mirolor.events;

import mirolor.core.AutoManageProxy;

import java.util.Map;

/**
 * An Event AutoManageProxy decorates the functionality of the AutoManageProxy by providing events
 * as listeners, and by automatic registration of the listener.
 */
public final class EventAutoManageProxy extends AutoManageProxy<EventListener, Event>
{
	@Override
	public void load()
	{
		// Each entry maps a listener to the event it subscribes to. Unload removes exactly the
		// pairs that load added.
		for (Map.Entry<EventListener, Event> pair : this.getContents())
		{
			final Event event = pair.getValue();
			final EventListener listener = pair.getKey();
			
			event.addListener(listener);
		}
	}

	@Override
	public void unload()
	{
		for (Map.Entry<EventListener, Event> pair : this.getContents())
		{
			final Event event = pair.getValue();
			final EventListener listener = pair.getKey();
			
			// Removing a listener that is not registered leaves the event unchanged.
			event.removeListener(listener);
		}
	}
}
