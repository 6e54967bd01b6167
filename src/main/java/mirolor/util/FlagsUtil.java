/*
 * Tests whether every bit of the flag mask is set in flags.
 */
package mirolor.util;

public final class FlagsUtil {

    public static final boolean isSet(byte flags, byte flag) {
        if ((flags & flag) == flag) {
            return true;
        }
        return false;
    }

}
