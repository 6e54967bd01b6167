/*
 * Provides one shared logger that prints entries at or above the minimum level to standard output
 * and also appends them to a file once setOutputFile has opened one. Each level method prefixes
 * the current time and the system name, and error adds the exception's stack trace.
 */
package mirolor.core;

import java.io.BufferedWriter;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

public final class Logger {

	public enum ELogLevel {
		Debug,
		Info,
		Warning,
		Error
	}

	private static final Logger instance = new Logger();

	public static final Logger getInstance() {
		return instance;
	}

	// DateTimeFormatter is immutable, so all threads may share it.
	private final DateTimeFormatter timeformat = DateTimeFormatter.ofPattern("dd-MM-yyyy @ HH:mm:ss");

	private ELogLevel minImportance = ELogLevel.Debug;
	private BufferedWriter writer;

	/**
	 * Opens the file for appending, not truncating; a name without .log gets the suffix, so
	 * "server" writes to server.log. A failed open keeps any earlier writer and returns false.
	 */
	public boolean setOutputFile(String fileName) {
		if (!fileName.endsWith(".log")) {
			fileName += ".log";
		}

		try {
			writer = new BufferedWriter(new FileWriter(fileName, true));
			return true;
		} catch (IOException ex) {
			System.out.println("ERROR creating new FileWriter for filename \"" + fileName + "\"");
			return false;
		}
	}

	public void setMinImportance(ELogLevel level) {
		this.minImportance = level;
	}

	private void writeLog(ELogLevel level, String line) {
		// Levels compare by declaration order, so with minimum Warning, Debug (0) and Info (1) are
		// dropped while Warning (2) and Error (3) pass.
		if (level.ordinal() < minImportance.ordinal()) {
			return;
		}

		System.out.println(line);

		if ((writer != null) && (level != ELogLevel.Debug)) {
			// For now, we will only log from Info and up to the log file.
			try {
				// Locking on the writer keeps lines from different threads whole, and flush puts
				// each line in the file at once.
				synchronized (writer) {
					writer.write(line);
					writer.write("\r\n");
					writer.flush();
				}
			} catch (IOException ex) {
				System.out.println("Error logging to file!");
			}
		}
	}

	public void debug(Object system, String s) {
		writeLog(ELogLevel.Debug, timeformat.format(LocalDateTime.now()) + " - [" + system + "][#debug] " + s);
	}

	public void info(Object system, String s) {
		writeLog(ELogLevel.Info, timeformat.format(LocalDateTime.now()) + " - [" + system + "] " + s);
	}

	public void warning(Object system, String s) {
		writeLog(ELogLevel.Warning, timeformat.format(LocalDateTime.now()) + " - [" + system + "][#warning] " + s);
	}

	public void error(Object system, String s, Exception ex) {
		writeLog(ELogLevel.Error, timeformat.format(LocalDateTime.now()) + " - [" + system + "][#error] " + s + ", stacktrace: \r\n" + convertStackTraceToString(ex));
	}

	public static String convertStackTraceToString(Exception ex) {
		StringWriter sw = new StringWriter();
		if (ex != null) {
			ex.printStackTrace(new PrintWriter(sw));
		}

		return sw.toString();
	}
}
