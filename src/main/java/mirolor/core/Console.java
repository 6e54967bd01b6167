package mirolor.core;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Reads the operator's console. A daemon thread reads standard input line by line, so a caller can
 * wait for a line with a timeout and still notice a stop that came from elsewhere.
 */
public final class Console {

	private static final long POLL_MILLIS = 500;
	private static final String EOF = new String("EOF"); // Compared by reference only.
	private static final BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
	private static volatile boolean ended = false;

	static {
		Thread reader = new Thread("ConsoleReader") {
			@Override
			public void run() {
				BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
				try {
					String line;
					while ((line = in.readLine()) != null) {
						lines.add(line);
					}
				} catch (IOException ex) {
					// Treated as end of input.
				}
				lines.add(EOF);
			}
		};
		reader.setDaemon(true);
		reader.start();
	}

	/**
	 * Returns one typed line without its terminator, or null when none was typed within a short
	 * wait. At end of input it keeps waiting that long and returns null.
	 */
	public static String readLine() {
		try {
			if (ended) {
				Thread.sleep(POLL_MILLIS);
				return null;
			}
			String line = lines.poll(POLL_MILLIS, TimeUnit.MILLISECONDS);
			if (line == EOF) {
				ended = true;
				return null;
			}
			return line;
		} catch (InterruptedException ex) {
			return null;
		}
	}

	/**
	 * Waits for one key (a line on a line-buffered console); returns at end of input.
	 */
	public static void readKey() {
		try {
			if (!ended && lines.take() == EOF) {
				ended = true;
			}
		} catch (InterruptedException ex) {
			// Returns at once.
		}
	}
}
