package mirolor.net.codec;

/**
 * The protocol's fixed-width Base64 integers: each byte is 0x40 | 6 bits, most significant first.
 * For example, "@@" is 0 and "@A" is 1.
 */
public final class Base64Encoding
{
	public static byte[] encodeInt(int value, int numBytes)
	{
		byte[] bytes = new byte[numBytes];
		for (int x = numBytes - 1; x >= 0; x--)
		{
			bytes[x] = (byte) (0x40 | (value & 0x3F));
			value >>= 6;
		}
		return bytes;
	}

	public static int decodeInt(byte[] bytes)
	{
		int value = 0;
		for (byte b : bytes)
			value = (value << 6) | (b & 0x3F);
		return value;
	}
}
