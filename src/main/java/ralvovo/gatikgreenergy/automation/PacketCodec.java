/*
 * Scrambles and restores characters exchanged with devices by a fixed reversible transform: xor
 * with one key, add a second, xor with a third, then add a fourth. Decoding applies the inverse
 * steps in reverse order: subtract, xor, subtract, xor. Outgoing strings get a fixed two-byte
 * header in place of their first two bytes.
 */
package ralvovo.gatikgreenergy.automation;

public class PacketCodec {
    private static int xorKey1 = 38;
    private static int addKey1 = 33;
    private static int xorKey2 = 24;
    private static int addKey2 = 36;

    private static byte header0 = 2;
    private static byte header1 = 38;

    public static byte encodeByte(byte value) {
        return (byte)((((xorKey1 ^ value) + addKey1) ^ xorKey2) + addKey2);
    }

    public static String decodeString(char[] chars, int offset, int count) {
        StringBuilder sb = new StringBuilder();
        if (chars.length > 0) {
            sb.delete(0, sb.length());
            // Reads up to count characters starting at offset; the loop also stops when index
            // reaches the array length.
            for (int index = 0; index < count && index < chars.length; ++index) {
                sb.append(Character.toString((char)(((chars[index + offset] - addKey2) ^ xorKey2) - addKey1 ^ xorKey1)));
            }
        }
        return sb.toString();
    }

    // The first two bytes are replaced by the header, the rest are encoded
    public static byte[] encodeString(String input) {
        // getBytes uses the platform default charset, so non-ASCII text can give more bytes than
        // characters.
        byte[] raw = input.getBytes();

        // The input needs at least two bytes because both header slots are written; an empty
        // string returns an empty array.
        if (raw.length > 0) {
            raw[0] = header0;
            raw[1] = header1;
            for (int i = 2; i < raw.length; ++i) {
                raw[i] = (byte)(raw[i] ^ xorKey1);
                raw[i] = (byte)(raw[i] + addKey1);
                raw[i] = (byte)(raw[i] ^ xorKey2);
                raw[i] = (byte)(raw[i] + addKey2);
            }
            return raw;
        } else {
            return raw;
        }
    }

    /**
     * Uses a key that depends on position: character i is xored with 2*i + offset, so with offset
     * 5 the character at i = 3 is xored with 11. Applying it twice with the same offset restores
     * the input.
     */
    public static char[] xorChars(char[] input, int offset) {
        char[] output = new char[input.length];
        for (int i = 0; i < input.length; ++i) {
            output[i] = (char)(input[i] ^ (i * 2 + offset));
        }
        return output;
    }

    public static char[] decodeChars(char[] chars, int offset, int len, int unused) {
        char[] output = new char[len];
        for (int index = 0; index < len; ++index) {
            output[index] = (char)(((chars[index + offset] - addKey2) ^ xorKey2) - addKey1 ^ xorKey1);
        }
        return output;
    }

    public static byte decodeByte(byte value) {
        // This is the exact inverse of encodeByte, since byte narrowing discards the same overflow
        // in both directions.
        return (byte)((((value - addKey2) ^ xorKey2) - addKey1) ^ xorKey1);
    }

    public static byte[] decodeBytes(char[] chars, int offset, int len) {
        byte[] output = new byte[len];
        for (int index = 0; index < len; ++index) {
            output[index] = (byte)(((chars[index + offset] - addKey2) ^ xorKey2) - addKey1 ^ xorKey1);
        }
        return output;
    }
}
