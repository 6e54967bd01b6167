package mirolor.net.codec;

/**
 * The protocol's variable-length (VL64) integers. The first byte holds 0x40, the byte count in bits
 * 3-5, the sign in bit 2 and the low 2 bits of the absolute value; each further byte holds 0x40 and
 * the next 6 bits. For example, "H" is 0 and "I" is 1.
 */
public final class WireEncoding
{
	public static final int MAX_INT_BYTES = 6;

	public static byte[] encodeInt(int value)
	{
		long abs = Math.abs((long) value);
		byte[] buffer = new byte[MAX_INT_BYTES];
		int count = 1;
		buffer[0] = (byte) (0x40 | (abs & 3));
		for (abs >>= 2; abs != 0; abs >>= 6)
			buffer[count++] = (byte) (0x40 | (abs & 0x3F));
		buffer[0] |= (count << 3) | (value < 0 ? 4 : 0);

		byte[] bytes = new byte[count];
		System.arraycopy(buffer, 0, bytes, 0, count);
		return bytes;
	}

	public static String encodeIntToStr(int value)
	{
		return new String(encodeInt(value));
	}

	/**
	 * Returns { value, bytes consumed }; { 0, 0 } for no input. The count never passes the input.
	 */
	public static int[] decodeInt(byte[] bytes)
	{
		if (bytes.length == 0)
			return new int[] { 0, 0 };

		int count = Math.min((bytes[0] >> 3) & 7, bytes.length);
		if (count == 0)
			count = 1;
		int value = bytes[0] & 3;
		for (int x = 1, shift = 2; x < count; x++, shift += 6)
			value |= (bytes[x] & 0x3F) << shift;
		if ((bytes[0] & 4) != 0)
			value = -value;
		return new int[] { value, count };
	}
}
