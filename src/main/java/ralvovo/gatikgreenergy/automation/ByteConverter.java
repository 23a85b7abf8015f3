package ralvovo.gatikgreenergy.automation;

/**
 * Stored byte blocks of the favourites are kept as hex text, two digits per byte, as
 * IrCodec.toHex writes them.
 */
class ByteConverter {

	/**
	 * "0AFF" gives {0x0A, 0xFF}; an odd last digit is dropped.
	 */
	static byte[] fromString(String hex) {
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
		}
		return data;
	}
}
