/*
 * Checks the text message codec in both directions: ClientMessage reads strings, wire ints, bools
 * and fixed ints from a byte payload, while ServerMessage and ServerMessageEncoder write them into
 * a frame. The round-trip test feeds each ServerMessage payload into a ClientMessage, so both
 * sides must share one wire int format.
 */
package mirolor.communication;

import mirolor.net.codec.ServerMessageEncoder;

import org.jboss.netty.buffer.ChannelBuffer;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class MessageCodecTest {

	/**
	 * Builds a ClientMessage from the string's default-charset bytes; every payload here is plain
	 * ASCII.
	 */
	private static ClientMessage clientMessage(String payload) {
		ClientMessage msg = new ClientMessage();
		msg.setPayload(payload.getBytes());
		return msg;
	}

	@Test
	public void clientMessageReadsStringsWireIntsAndBools() {
		// "@E" is the Base64 length 5; "PA" is the wire int 4, "M" is -1, "I" true.
		ClientMessage msg = clientMessage("@Ehello" + "PA" + "M" + "`@@A" + "I" + "@B");
		assertEquals("hello", msg.readStr());
		assertEquals(4, msg.readInt());
		assertEquals(-1, msg.readInt());
		assertEquals(1 << 14, msg.readInt());
		assertEquals(true, msg.readBool());
		assertEquals(2, msg.readFixedInt());
		// Zero remaining shows each reader took exactly its own bytes, with readFixedInt taking
		// the last two.
		assertEquals(0, msg.remaining());
	}

	@Test
	public void clientMessageGivesEmptyValuesOnShortInput() {
		// A length prefix of 63 with 2 bytes behind it reads what is there.
		ClientMessage msg = clientMessage("@ahi");
		assertEquals("hi", msg.readStr());
		// Once the payload is used up, the readers return 0 or an empty string instead of
		// throwing.
		assertEquals(0, msg.readInt());
		assertEquals(0, msg.readFixedInt());
		assertEquals("", msg.readStr());

		// A wire int that claims 3 bytes with only 2 there consumes the 2.
		msg = clientMessage("XA");
		assertEquals(1 << 2, msg.readInt());
		assertEquals(0, msg.remaining());
	}

	@Test
	public void serverMessageWritesWireIntsAndStrings() {
		ServerMessage msg = new ServerMessage(257);
		msg.appendInt(0);
		msg.appendInt(1);
		msg.appendInt(-1);
		msg.appendInt(200);
		msg.appendStr("ab");
		// Four ints fill five bytes, so 200 takes two where 0, 1 and -1 take one each.
		assertEquals("HIMPr", new String(msg.getPayload(), 0, 5));

		ChannelBuffer frame = ServerMessageEncoder.encodeMsg(msg);
		byte[] bytes = new byte[frame.readableBytes()];
		frame.readBytes(bytes);
		// The frame puts two id bytes before the payload, ends the string with byte 2 and ends the
		// frame with byte 1.
		assertArrayEquals(("DAHIMPrab" + (char) 2 + (char) 1).getBytes(), bytes);
	}

	@Test
	public void wireIntsSurviveTheRoundTrip() {
		for (int value : new int[] { 3, -3, 64, 4095, -300000, Integer.MAX_VALUE, -Integer.MAX_VALUE }) {
			ServerMessage out = new ServerMessage(1);
			out.appendInt(value);
			// The extra H reads back as 0, which proves readInt stopped exactly where the bytes
			// from appendInt end.
			ClientMessage in = clientMessage(new String(out.getPayload()) + "H");
			assertEquals(value, in.readInt());
			assertEquals(0, in.readInt());
		}
	}
}
