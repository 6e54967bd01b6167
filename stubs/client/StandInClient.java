/*
 * Stand-in for the Flash game client, the host program this server is made for, which can't be
 * had here. It connects to the game port, sends the messages it is given and prints every message
 * the server sends, so a person or a test can drive the server over TCP.
 *
 * Run: java -cp target/mirolor.jar client.StandInClient [host] [port]
 * Then type one message a line: its id, then its fields, each s:text (string), i:number (wire int),
 * b:true|false (bool) or c:A (one raw character), with \s for a space in a string. For example "206", then
 * "415 s:alice-ticket", then "7".
 * Replies are printed as "<-- id payload", with control bytes shown as [n].
 */
package client;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import mirolor.net.codec.Base64Encoding;
import mirolor.net.codec.WireEncoding;

public final class StandInClient implements Closeable {

	/** The server's ping; the stand-in answers it with PONG (handshake.Pong in the seed). */
	public static final int PING = 50, PONG = 3125;

	private final Socket socket;
	private final OutputStream out;
	private final List<Message> received = new ArrayList<Message>();
	private volatile boolean closed = false;
	public volatile boolean answerPings = true;
	public volatile boolean print = false;

	public StandInClient(String host, int port) throws IOException {
		socket = new Socket(host, port);
		out = socket.getOutputStream();
		Thread reader = new Thread(this::readLoop, "StandInClient");
		reader.setDaemon(true);
		reader.start();
	}

	private void readLoop() {
		try {
			InputStream in = socket.getInputStream();
			ByteArrayOutputStream frame = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				if (b != 1) {
					frame.write(b);
					continue;
				}
				byte[] bytes = frame.toByteArray();
				frame.reset();
				Message msg = new Message(Base64Encoding.decodeInt(Arrays.copyOf(bytes, 2)), Arrays.copyOfRange(bytes, 2, bytes.length));
				if (print) System.out.println("<-- " + msg);
				if (msg.id == PING && answerPings) send(PONG);
				synchronized (received) {
					received.add(msg);
					received.notifyAll();
				}
			}
		} catch (IOException ex) {
			// The connection is gone.
		}
		synchronized (received) {
			closed = true;
			received.notifyAll();
		}
	}

	/**
	 * Sends a message: strings, wire ints, bools and single raw characters (fixed bools 'A'/'@'), in order.
	 */
	public synchronized void send(int id, Object... fields) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(Base64Encoding.encodeInt(id, 2));
		for (Object field : fields) {
			if (field instanceof String) {
				byte[] str = ((String) field).getBytes();
				body.write(Base64Encoding.encodeInt(str.length, 2));
				body.write(str);
			} else if (field instanceof Boolean) {
				body.write((Boolean) field ? 'I' : 'H');
			} else if (field instanceof Character) {
				body.write((Character) field);
			} else {
				body.write(WireEncoding.encodeInt((Integer) field));
			}
		}
		out.write(Base64Encoding.encodeInt(body.size(), 3));
		body.writeTo(out);
		out.flush();
	}

	/**
	 * Takes the first received message with this id, waiting up to timeoutMillis; null if none came.
	 */
	public Message receive(int id, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (received) {
			while (true) {
				for (Iterator<Message> it = received.iterator(); it.hasNext();) {
					Message msg = it.next();
					if (msg.id == id) {
						it.remove();
						return msg;
					}
				}
				long left = end - System.currentTimeMillis();
				if (left <= 0 || closed) return null;
				received.wait(left);
			}
		}
	}

	/** Waits up to timeoutMillis for the server to close the connection. */
	public boolean awaitClosed(long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		synchronized (received) {
			while (!closed && System.currentTimeMillis() < end) received.wait(Math.max(1, end - System.currentTimeMillis()));
			return closed;
		}
	}

	/** Drops every message received so far. */
	public void clear() {
		synchronized (received) {
			received.clear();
		}
	}

	@Override
	public void close() throws IOException {
		socket.close();
	}

	/** A message from the server: its id and payload, read field by field. */
	public static final class Message {
		public final int id;
		public final byte[] body;
		private int pos = 0;

		Message(int id, byte[] body) {
			this.id = id;
			this.body = body;
		}

		/** A string field, ended by byte 2. */
		public String readStr() {
			int start = pos;
			while (pos < body.length && body[pos] != 2) pos++;
			return new String(body, start, (pos++) - start);
		}

		public int readInt() {
			int[] value = WireEncoding.decodeInt(Arrays.copyOfRange(body, pos, Math.min(body.length, pos + 6)));
			pos += value[1];
			return value[0];
		}

		public boolean readBool() {
			return body[pos++] == 'I';
		}

		public String text() {
			return new String(body);
		}

		@Override
		public String toString() {
			StringBuilder sb = new StringBuilder().append(id).append(' ');
			for (byte b : body) {
				if (b >= 0 && b < 32) sb.append('[').append(b).append(']');
				else sb.append((char) (b & 0xFF));
			}
			return sb.toString();
		}
	}

	public static void main(String[] args) throws Exception {
		StandInClient client = new StandInClient(args.length > 0 ? args[0] : "127.0.0.1", args.length > 1 ? Integer.parseInt(args[1]) : 1337);
		client.print = true;
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		while ((line = in.readLine()) != null && !client.closed) {
			String[] parts = line.trim().split(" ");
			if (parts[0].isEmpty()) continue;
			List<Object> fields = new ArrayList<Object>();
			for (int i = 1; i < parts.length; i++) {
				String value = parts[i].substring(2);
				switch (parts[i].charAt(0)) {
					case 'i': fields.add(Integer.parseInt(value)); break;
					case 'b': fields.add(Boolean.parseBoolean(value)); break;
					case 'c': fields.add(value.charAt(0)); break;
					default: fields.add(value.replace("\\s", " "));
				}
			}
			client.send(Integer.parseInt(parts[0]), fields.toArray());
		}
		Thread.sleep(1000);
		client.close();
	}
}
