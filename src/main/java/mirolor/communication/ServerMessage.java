package mirolor.communication;

import mirolor.net.codec.Base64Encoding;
import mirolor.net.codec.WireEncoding;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;

public final class ServerMessage {

    public static final byte MSG_EOF = '\u0001';
    private final ByteArrayOutputStream buff;
    public int type;

    public ServerMessage() {
        buff = new ByteArrayOutputStream();
    }

    public ServerMessage(final int type) {
        this();
        init(type);
    }

    public final void reset() {
        buff.reset();
    }

    public final void init(final int type) {
        this.type = type;
        reset();
    }

    public final void append(final byte b) {
        buff.write(b);
    }

    public final void append(final char c) {
        append((byte) c);
    }

    public final void append(final byte[] bytes) {
        try {
            buff.write(bytes);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void append(final String s) {
        if (s.length() > 0) {
            append(s.getBytes());
        }
    }

    public final void appendBool(final boolean b) {
        if (b) {
            append('I');
        } else {
            append('H');
        }
    }

    public final void appendBool(final Boolean b) {
        appendBool((b != null) && (b));
    }

    public final void appendInt(final int i) {
        if (i == 0) {
            appendBool(false);
        } else if (i == 1) {
            appendBool(true);
        } else {
            append(WireEncoding.encodeInt(i));
        }
    }

    public final void appendStr(final char c) {
        appendStr(c, (byte) 2);
    }

    public final void appendStr(final char c, final byte tail) {
        append(c);
        append(tail);
    }

    public final void appendStr(final int i) {
        appendStr(i, (byte) 2);
    }

    public final void appendStr(final int i, final byte tail) {
        append(Integer.toString(i));
        append(tail);
    }

    public final void appendStr(final float f) {
        appendStr(f, (byte) 2);
    }

    public final void appendStr(final float f, final byte tail) {
        append(Float.toString(f));
        append(tail);
    }

    public final void appendStr(final String s) {
        appendStr(s, (byte) 2);
    }

    public final void appendStr(final String s, final byte tail) {
        append((s != null) ? s : "");
        append(tail);
    }

    public final void appendStrLine(final String s) {
        appendStr(s, (byte) 13);
    }

    public final void appendStrList(final String[] arr) {
        appendInt(arr.length);
        for (int x = 0; x < arr.length; x++) {
            appendStr(arr[x]);
        }
    }

    public final void appendStrList(final List<String> list) {
        appendInt(list.size());
        for (int x = 0; x < list.size(); x++) {
            appendStr(list.get(x));
        }
    }

    public final void appendObject(final SerializableObject obj) {
        obj.serialize(this);
    }

    public final byte[] getPayload() {
        return buff.toByteArray();
    }

    public final byte[] getResult() {
        buff.write(MSG_EOF);
        return buff.toByteArray();
    }

    public final String header() {
        return new String(Base64Encoding.encodeInt(type, 2));
    }

    public final int length() {
        if (buff.size() > 0) {
            return (buff.size() - 2);
        }
        return 0;
    }

    @Override
    public final String toString() {
        return new String(new StringBuilder(header()).append(new String(buff.toByteArray())));
    }

    public static final ServerMessage create(final int type) {
        return new ServerMessage(type);
    }
}
