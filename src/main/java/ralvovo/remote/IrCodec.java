package ralvovo.remote;

import ralvovo.gatikgreenergy.automation.ShortPacker;

/**
 * Turns a stored, encrypted IR payload into packed shorts: the repeat count, a zero, then the
 * durations.
 */
public class IrCodec {

    public static int keyTableA[] = {0x1a, 0x3a, 0x60, 0x0e, 0x35, 0x4e,
            0x3f, 0x2d};

    public static int keyTableB[] = {0x05, 0x0d, 0x61, 0x30, 0x23, 0x62,
            0x17, 0x33};

    public static int seed = 0x07;
    /**
     * Static and shared by every instance, so the first constructor's key and algorithm apply;
     * later ones are ignored.
     */
    private static CipherCodec cipher = null;

    public IrCodec(byte[] keyBytes, String algorithm) {
        if (cipher == null) {
            cipher = new CipherCodec(keyBytes, algorithm);
        }
    }

    /**
     * Two uppercase hex digits per byte: {0x0A, 0xFF} gives "0AFF".
     */
    public static String toHex(byte[] raw) {
        StringBuilder sb = new StringBuilder();

        for (int i = 0; i < raw.length; i++) {
            String hexStr = String.format("%X", raw[i] & 0x00ff);
            while (hexStr.length() < 2) {
                hexStr = "0" + hexStr;
            }
            sb.append(hexStr);
        }

        return sb.toString();
    }

    /**
     * Null data, or data that does not decrypt to a code list, gives null. With n durations the packet holds n + 2 shorts. Each duration is cut
     * to 16 bits by the cast, so 70000 becomes 4464.
     */
    public byte[] encodeIr(byte[] data, int repeat) {

        byte[] result;
        if (data != null) {
            byte[] decrypted = cipher.decrypt(data); // Decrypt the stuff
            int[] durations = cipher.decompressToInts(decrypted);
            if (durations == null) return null; // not a code list: nothing to send

            short[] codes = new short[durations.length + 2];
            codes[0] = (short) repeat; // repeat count goes in the first slot
            codes[1] = 0;

            // shift all the codes by two slots
            for (int i = 0; i < durations.length; i++) {
                codes[i + 2] = ((short) durations[i]);
            }
            result = ShortPacker.packShorts(codes);
        } else {
            result = null;
        }
        return result;
    }

}
