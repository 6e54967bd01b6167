package mirolor.storage;

/**
 * The queue for queries that are run later. Nothing is queued in this build; it only opens and
 * closes with the server.
 */
public final class DatabaseQueryQueue {

	private boolean open = false;

	public boolean open() {
		open = true;
		return open;
	}

	public void close() {
		open = false;
	}
}
