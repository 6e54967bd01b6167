package mirolor.events;

/**
 * Interface for an event listener.
 */
public interface EventListener
	extends java.util.EventListener
{
	/**
	 * Handle an event.
	 *
	 * @param arg The primary argument for the event.
	 * @param obj An optional object parameter for the event.
	 * @return Whether the event was successfully handled or not. This is a secondary result, apart from exceptions thrown inside your event.
	 */
	public boolean handle(Object arg, Object obj)
		throws Exception;
}
