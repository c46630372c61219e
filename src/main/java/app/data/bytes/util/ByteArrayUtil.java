/*
 * Unboxes each element into a new array of the same length. An empty list gives an empty array,
 * and a null element throws NullPointerException.
 */
package app.data.bytes.util;

import java.util.List;

/** Byte helpers. */
public final class ByteArrayUtil {
    private ByteArrayUtil() {
    }

    /** The bytes of the list in its order. */
    public static byte[] toByteArray(List<Byte> bytes) {
        byte[] array = new byte[bytes.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = bytes.get(i);
        }
        return array;
    }
}
