package mirolor;

import client.StandInClient;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import static org.junit.Assert.assertNotNull;

/**
 * One server for all tests of a run, started as ConsoleFrontend starts it, on a database of its own
 * that is loaded fresh from database/schema.sql and seed.sql.
 */
public final class TestServer {

	public static final String DB = "mirolor_test";
	public static final int GAME_PORT = 13370, REMOTE_PORT = 13380;
	public static final long WAIT = 5000;

	private static ServerInstance instance;

	/** Loads a fresh database with database/load.sh. */
	public static void loadDatabase(String name) throws Exception {
		Process load = new ProcessBuilder("bash", "database/load.sh", name).inheritIO().start();
		if (load.waitFor() != 0) throw new IllegalStateException("database/load.sh failed");
	}

	/** Writes a properties file for a server on the given database and ports. */
	public static File properties(File dir, String db, int gamePort, int remotePort) throws IOException {
		File file = new File(dir, "mirolor.properties");
		try (FileWriter out = new FileWriter(file)) {
			out.write("db.name=" + db + "\nnet.portnumber=" + gamePort + "\nremote.portnumber=" + remotePort
					+ "\nlocale=xx\nstats.update.seconds=2\nrooms.workers=2\nrooms.navigator.refreshtime=1\n");
		}
		return file;
	}

	public static synchronized ServerInstance get() throws Exception {
		if (instance == null) {
			loadDatabase(DB);
			Process locale = new ProcessBuilder("mysql", "-h127.0.0.1", "-uroot", DB, "-e", "INSERT INTO system_locale VALUES"
					+ " ('xx', 'This teleporter is currently not linked.', 'Teleporter xx: no link')").inheritIO().start();
			if (locale.waitFor() != 0) throw new IllegalStateException("system_locale row not added");
			File dir = new File("target/test-server");
			dir.mkdirs();
			instance = ServerInstance.create(properties(dir, DB, GAME_PORT, REMOTE_PORT).getPath());
			if (!instance.start()) throw new IllegalStateException("test server did not start");
		}
		return instance;
	}

	public static void sql(String sql) throws Exception {
		get().getDb().execute(sql);
	}

	/** Runs an INSERT and returns the generated id. */
	public static int insert(String sql) throws Exception {
		return get().getDb().executeReturnKey(sql);
	}

	public static int queryInt(String sql) throws Exception {
		return get().getDb().queryInt(sql);
	}

	/** Writes the queued chat log until the query counts the expected rows. */
	public static void flushChatlog(String countSql, int expected) throws Exception {
		for (long end = System.currentTimeMillis() + WAIT; queryInt(countSql) != expected && System.currentTimeMillis() < end;) {
			mirolor.game.moderation.chatlog.ChatlogService.getInstance().processQueue();
			Thread.sleep(50);
		}
		org.junit.Assert.assertEquals(expected, queryInt(countSql));
	}

	/** The message id the seed gives a request handler class, e.g. "navigator.AddFavoriteRoom". */
	public static int id(String handler) throws Exception {
		return queryInt("SELECT id FROM system_requesthandlers WHERE class='" + handler + "'");
	}

	public static StandInClient connect() throws Exception {
		get();
		return new StandInClient("127.0.0.1", GAME_PORT);
	}

	/** Logs a user in through the handshake, with a fresh ticket. */
	public static StandInClient login(String username) throws Exception {
		// A session of this user that is still ending would clear the new ticket at its logout.
		for (long end = System.currentTimeMillis() + WAIT; get().getSessionMgr().getSessionByUsername(username) != null
				&& System.currentTimeMillis() < end;) Thread.sleep(20);
		String ticket = username + "-" + System.nanoTime();
		sql("UPDATE users SET auth_ticket='" + ticket + "' WHERE username='" + username + "'");
		StandInClient client = connect();
		client.send(206);
		client.send(415, ticket);
		// 460 (effects) is the last message of the login.
		assertNotNull(username + " logged in", client.receive(460, WAIT));
		return client;
	}

	/** Opens a guest room and enters it as the client does; returns the room-entry reply (69) or null. */
	public static StandInClient.Message enterRoom(StandInClient client, int roomId, String password) throws Exception {
		client.send(391, roomId, password);
		StandInClient.Message entry = client.receive(69, WAIT);
		if (entry != null) {
			client.send(390);
			assertNotNull(client.receive(470, WAIT));
			client.clear();
			client.send(126);
			// A status (34) may come from the room before the content handler has bound the user;
			// the reply to a second height map request comes after that handler has ended.
			client.send(390);
			assertNotNull(client.receive(470, WAIT));
			assertNotNull("entered room " + roomId, client.receive(34, WAIT));
		}
		return entry;
	}
}
