/*
 * Converts between bytes and standard Base64 text, using the '+' and '/' alphabet with '='
 * padding. A static initializer builds a 256-entry reverse table from the same alphabet before
 * either method can run. encode writes four characters for every three input bytes. decode
 * collects six bits per recognised character and emits a byte whenever eight bits are available.
 */
package dornerix.crypto;

public final class Base64Codec {

	private static char[] alphabet;
	private static byte[] decodeTable = new byte[256];

	static {
		// The 65th character, '=', sits at index 64, which encode uses for padding.
		alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/="
				.toCharArray();

		for (int i = 0; i < 256; i++) {
			// 0xff reads as -1 once stored in a signed byte, so decode skips every character not
			// set below.
			decodeTable[i] = (byte) 0xff;
		}

		for (int i = 'A'; i <= 'Z'; i++) {
			decodeTable[i] = (byte) (i - 'A');
		}

		for (int i = 'a'; i <= 'z'; i++) {
			decodeTable[i] = (byte) (i + 26 - 'a');
		}

		for (int i = '0'; i <= '9'; i++) {
			decodeTable[i] = (byte) (i + 52 - '0');
		}
		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
	}

	public static byte[] decode(char[] data) {
		// For example, "TWE=" (length 4) gives 3, then one trailing '=' makes it 2; any other
		// skipped character still counts here, so the length check at the end throws.
		int outputLength = ((data.length + 3) / 4) * 3;
		if (data.length > 0 && data[data.length - 1] == '=') {
			--outputLength;
		}
		if (data.length > 1 && data[data.length - 2] == '=') {
			--outputLength;
		}
		byte[] output = new byte[outputLength];

		int buffer = 0;
		int bitsInInputBuffer = 0;
		int offset = 0;
		for (int i = 0; i < data.length; ++i) {
			// characters outside the alphabet map to -1 and are skipped
			byte byteValue = decodeTable[data[i] & 0xff];
			if (byteValue >= 0) {
				bitsInInputBuffer += 6;
				buffer = (buffer << 6) | byteValue;
				if (bitsInInputBuffer >= 8) {
					bitsInInputBuffer -= 8;
					// The leftover bits stay below the emitted byte; older high bits can shift out
					// of the int without harm because only the low bits are read.
					output[offset] = (byte) ((buffer >> bitsInInputBuffer) & 0xff);
					++offset;
				}
			}
		}
		if (offset != output.length) {
			throw new RuntimeException("miscalculated data length!");
		}
		return output;
	}

	public static char[] encode(byte[] data) {
		char[] out = new char[((data.length + 2) / 3) * 4];

		int nbloco = 0;
		for (int i = 0; i < data.length; i += 3, nbloco += 4) {
			boolean quad = false;
			boolean trip = false;

			int val = (0xFF & data[i]);
			val <<= 8;
			if ((i + 1) < data.length) {
				val |= (0xFF & data[i + 1]);
				trip = true;
			}
			val <<= 8;
			if ((i + 2) < data.length) {
				val |= (0xFF & data[i + 2]);
				quad = true;
			}
			// With one input byte 0x4D, val becomes 0x4D0000; both flags stay false, so the output
			// is "TQ==".
			out[nbloco + 3] = alphabet[(quad ? (val & 0x3F) : 64)];
			val >>= 6;
			out[nbloco + 2] = alphabet[(trip ? (val & 0x3F) : 64)];
			val >>= 6;
			out[nbloco + 1] = alphabet[val & 0x3F];
			val >>= 6;
			out[nbloco + 0] = alphabet[val & 0x3F];
		}
		return out;
	}

}
