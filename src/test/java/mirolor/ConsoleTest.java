/*
 * Runs the server as a child JVM and checks its console commands and UDP remote shutdown through
 * the process output, a game client and the database. startServer loads the test database, writes
 * properties into a work directory and starts the process there. A daemon thread copies every
 * merged output line into a queue, and expect consumes that queue in order. Each test logs in user
 * 1, ends the server by console or datagram and requires exit code 0.
 */
package mirolor;

import client.StandInClient;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** J2 console commands and the J4 remote shutdown, each on a server process of its own. */
public class ConsoleTest {

	private static final String DB = "mirolor_console";
	private static final int GAME_PORT = 13371, REMOTE_PORT = 13381;

	private Process server;
	/**
	 * Lines that expect reads past are dropped, so successive expect calls must follow the order
	 * in which the server prints.
	 */
	private final BlockingQueue<String> output = new LinkedBlockingQueue<String>();

	/** A server left running by a failed test would hold the ports of the next run. */
	@After
	public void stopServer() {
		if (server != null) server.destroyForcibly();
	}

	private void startServer() throws Exception {
		TestServer.loadDatabase(DB);
		File dir = new File("target/console-server");
		dir.mkdirs();
		TestServer.properties(dir, DB, GAME_PORT, REMOTE_PORT);
		// Starts the current JVM's java binary with the test classpath; merging stderr lets the
		// single reader thread see all output.
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), "mirolor.ConsoleFrontend").directory(dir).redirectErrorStream(true).start();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(server.getInputStream()))) {
				// readLine returns null when the process closes its output, which ends the thread.
				for (String line; (line = in.readLine()) != null;) output.add(line);
			} catch (Exception ex) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		// Waits for startup before any client connects.
		expect("Started in");
	}

	/** Waits for an output line containing the text and returns it. */
	private String expect(String text) throws Exception {
		// One 20-second deadline covers every poll, however many non-matching lines come first;
		// once it passes, fail throws.
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			String line = output.poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
			if (line != null && line.contains(text)) return line;
		}
		fail("no output line with " + text);
		return null;
	}

	private StandInClient login() throws Exception {
		// The ticket is written in SQL so that the 415 login can present it; the 460 reply is
		// awaited before the session is used.
		TestServer.sql("UPDATE " + DB + ".users SET auth_ticket='console-ticket' WHERE id=1");
		StandInClient client = new StandInClient("127.0.0.1", GAME_PORT);
		client.send(415, "console-ticket");
		client.receive(460, TestServer.WAIT);
		return client;
	}

	@Test
	public void consoleCommandsRunAndShutdownEndsTheProcess() throws Exception {
		startServer();
		StandInClient client = login();
		PrintStream console = new PrintStream(server.getOutputStream(), true);

		console.println("stats");
		expect("uptime");
		expect("JVM memory usage");
		expect("Open database connections");
		// One session from login and no room yet, since the room is entered later.
		assertTrue(expect("authenticated session").contains("I have 1 authenticated session(s) and I run 0 room instance(s)."));

		console.println("encode wire -300");
		// Keeps everything after the first " = ", so decode is fed the exact encoded text.
		String encoded = expect("WireEncoding.encodeInt(-300) = ").split(" = ", 2)[1];
		console.println("decode wire " + encoded);
		expect("WireEncoding.decodeInt(" + encoded + ") = -300");
		console.println("encode base64 257");
		expect("Base64Encoding.encodeInt(257) = DA");
		console.println("decode base64 DA");
		expect("Base64Encoding.decodeInt(DA) = 257");

		TestServer.sql("INSERT INTO " + DB + ".system_ipblacklist (ip, timestamp) VALUES ('10.9.8.7', '2026-01-01 00:00:00')");
		console.println("reloadblacklist");
		expect("Reloaded 1 blacklisted IP(s).");
		console.println("reloadprops");
		expect("Loaded 7 properties.");
		console.println("memclean");
		expect("JVM GC executed.");
		console.println("help");
		expect("- shutdown [timeout] [notif]");
		console.println("frobnicate now");
		expect("Unknown command 'frobnicate'");
		console.println("debug");
		expect("Error executing command line 'debug'");

		// The chat is confirmed by its 24 echo before shutdown; the chatlog count at the end shows
		// that shutdown wrote the line out.
		TestServer.enterRoom(client, 2, "");
		client.send(52, "last words");
		client.receive(24, TestServer.WAIT);
		console.println("shutdown 1 back in five");
		StandInClient.Message notice = client.receive(161, TestServer.WAIT);
		assertTrue(notice.readStr().contains("back in five"));
		assertTrue(client.awaitClosed(TestServer.WAIT));
		expect("Shutdown sequence completed.");
		expect("Press a key to exit.");
		console.close();
		assertTrue(server.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, server.exitValue());
		assertEquals(0, TestServer.queryInt("SELECT online FROM " + DB + ".users WHERE id=1"));
		assertEquals(1, TestServer.queryInt("SELECT COUNT(*) FROM " + DB + ".chatlog WHERE text='last words'"));
	}

	@Test
	public void remoteShutdownStopsTheServer() throws Exception {
		startServer();
		StandInClient client = login();
		// Tab-separated fields; the action log check below shows that the first field, 2, is
		// recorded as the issuer.
		byte[] data = "shutdown 2\t0\tMaintenance".getBytes();
		try (DatagramSocket udp = new DatagramSocket()) {
			udp.send(new DatagramPacket(data, data.length, InetAddress.getLoopbackAddress(), REMOTE_PORT));
		}
		assertTrue(client.receive(161, TestServer.WAIT).readStr().contains("Maintenance"));
		expect("Shutdown sequence completed.");
		assertTrue(client.awaitClosed(TestServer.WAIT));
		assertEquals(1, TestServer.queryInt("SELECT COUNT(*) FROM " + DB + ".system_actionlog WHERE action='shutdown' AND issuer_id=2"));
		// Closing stdin answers the exit prompt, so the process can end.
		server.getOutputStream().close();
		assertTrue(server.waitFor(20, TimeUnit.SECONDS));
		assertEquals(0, server.exitValue());
	}
}
