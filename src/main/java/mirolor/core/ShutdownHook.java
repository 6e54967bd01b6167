/*
 * Runs as a thread that, when started, stops the given server instance with a message saying the
 * JVM is exiting.
 */
package mirolor.core;

import mirolor.ServerInstance;

public final class ShutdownHook extends Thread {

	// General class data.
	private final ServerInstance instance;

	public ShutdownHook(ServerInstance instance) {
		this.instance = instance;

		Logger.getInstance().info("ShutdownHook", "Attached to mirolor instance.");
	}

	@Override
	public void run() {
		instance.stop("JVM is exiting unexpectedly");
		return;
	}
}
