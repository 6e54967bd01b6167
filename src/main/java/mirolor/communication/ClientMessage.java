/*
 * Holds one client message, an int type plus payload bytes, and reads values from the payload in
 * order through a single pointer. Every read advances the pointer, so fields must be read in the
 * order they were written; reset() rewinds to the start. Two integer codings are mixed: two-byte
 * fixed ints through Base64Encoding, also used as string lengths, and variable-length ints through
 * WireEncoding. Most readers clamp to the bytes left and return empty, false or 0 at the end.
 */
package mirolor.communication;

import mirolor.net.codec.Base64Encoding;
import mirolor.net.codec.WireEncoding;

public final class ClientMessage
{
    public static final int HEADER_LENGTH = 3;
    public static final int TYPE_LENGTH = 2;

    //Message properties.
    public int type;
    /**
     * Every reader indexes into this array through pointer.
     */
    private byte[] payload;

    //Read pointer.
    private int pointer;

    public ClientMessage()
    {

    }

    public ClientMessage(byte[] input, int len)
    {

    }

    public int getType()
    {
        return this.type;
    }

    public void setType(int type)
    {
        this.type = type;
    }

    public byte[] getPayload()
    {
        return this.payload;
    }

    public void setPayload(byte[] payload)
    {
        this.payload = payload;
    }

    public final String getBody()
    {
        return new String(payload);
    }

    public final int length()
    {
        return payload.length;
    }

    public final int remaining()
    {
        return payload.length - pointer;
    }

    public final void reset()
    {
        pointer = 0;
    }

    public final void advance(int n)
    {
        pointer += n;
    }

    //Warning: Linear time.
    public final boolean contains(byte b)
    {
        for (int x = 0; x < payload.length; x++)
        {
            if (payload[x] == b)
                return true;
        }
        return false;
    }

    //Reads at most the remaining payload.
    private final byte[] readBytes(int n)
    {
        // Clamps n to what is left: asking for 10 bytes with 4 left returns 4 and leaves pointer
        // at the end.
        if (n < 0)
            n = 0;
        if (n > remaining())
            n = remaining();
        byte[] data = new byte[n];
        for (int x = 0; x < n; x++)
            data[x] = payload[pointer++];
        return data;
    }

    public final boolean readFixedBool()
    {
        if (remaining() <= 0)
            return false;
        // Only the byte value 65 reads as true; any other byte still consumes one position.
        if (payload[pointer++] == 65)
            return true;
        return false;
    }

    public final int readFixedInt()
    {
        // With fewer than two bytes left, pointer jumps to the end, so each later read also sees
        // no data and returns its default.
        if (remaining() < 2)
        {
            pointer = payload.length;
            return 0;
        }
        byte[] encoded = new byte[2];
        encoded[0] = payload[pointer++];
        encoded[1] = payload[pointer++];
        return Base64Encoding.decodeInt(encoded);
    }

    public final String readStr()
    {
        // A two-byte fixed length followed by that many bytes, clamped to what remains, decoded
        // with the platform default charset.
        return new String(readBytes(readFixedInt()));
    }

    public final String[] readStrArray()
    {
        // The count is a variable-length wire int, unlike the per-string lengths.
        int count = readInt();
        //Every string carries a two byte length prefix.
        int maxCount = remaining() / 2;
        if (count < 0)
            count = 0;
        // A claimed count larger than the payload can hold is cut down: 100 claimed with 10 bytes
        // left gives at most 5 strings.
        if (count > maxCount)
            count = maxCount;
        String[] arr = new String[count];
        for (int x = 0; x < arr.length; x++)
            arr[x] = readStr();
        return arr;
    }

    public final int readParseFixedInt()
    {
        int retval = 0;
        try
        {
            // Empty or non-numeric text yields 0.
            retval = Integer.parseInt(readStr());
        }
        catch (NumberFormatException ex)
        {
            //retval = 0.
        }
        return retval;
    }

    public final Boolean readBool()
    {
        if (remaining() <= 0)
            return false;
        // Compares against 73, not the 65 that readFixedBool checks, so the two boolean readers
        // accept different bytes.
        if (payload[pointer++] == 73)
            return true;
        return false;
    }

    public final int readInt()
    {
        // Copies at most MAX_INT_BYTES from pointer without moving it. pointer then advances only
        // by the byte count the decoder reports.
        byte[] bytes = new byte[remaining() < WireEncoding.MAX_INT_BYTES ? remaining() : WireEncoding.MAX_INT_BYTES];
        for (int x = 0, y = pointer; x < bytes.length; x++, y++) //Only use min. needed payload for decoding the int.
            bytes[x] = payload[y];
        int[] ret = WireEncoding.decodeInt(bytes); //ret[0] = integer, ret[1] = pos.
        pointer += ret[1];
        return ret[0];
    }

    public final String header()
    {
        // Encodes the type with TYPE_LENGTH, so toString() is the encoded type followed by the
        // body text.
        return new String(Base64Encoding.encodeInt(type, TYPE_LENGTH));
    }

    @Override
    public final String toString()
    {
        return header() + getBody();
    }
}
