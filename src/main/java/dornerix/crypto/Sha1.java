/*
 * Computes SHA-1 in plain Java, returning 20 bytes or 40 uppercase hex characters. Each digest
 * call resets the five chaining words and pads the message to a multiple of 64 bytes. It then
 * feeds every block to compress, which expands the block into 80 schedule words, runs four 20-step
 * rounds and adds the result back into the chaining words. The chaining and schedule arrays are
 * instance fields, so one instance must not serve two threads at once; the static hash helper
 * creates a fresh instance for each call.
 */
package dornerix.crypto;

public final class Sha1 {

	public static String hash(String data) {
		Sha1 digest = new Sha1();
		return digest.digestHex(data.getBytes());
	}

    /**
     * These are the starting chaining values, copied into _H at the start of every process call.
     */
    private final int[] _Ho = new int[] {
    
    		0x67452301, 0xefcdab89, 0x98badcfe, 0x10325476,
    		0xc3d2e1f0 };

	/**
	 * The running state holds five 32-bit words, serialised big-endian by digest.
	 */
	private int[] _H = new int[5];

	/**
	 * The message schedule: process fills entries 0 to 15 from a block, and compress derives
	 * entries 16 to 79.
	 */
	private int[] _W = new int[80];


	private static String toHex(byte[] b) {
		String result = "";
		for (int i = 0; i < b.length; i++) {
			result += byteToHex(b[i]);	
		}
		return result; 
	}
	
	private static String byteToHex(byte b) {
	   char hexDigit[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A',
	         'B', 'C', 'D', 'E', 'F' };
	   char[] array = {hexDigit[(b >>> 4) & 0xf], hexDigit[b & 0xf]};
	   return new String(array);
	}	

	
	/**
	 * Because process resets _H first, the same instance can digest several inputs one after
	 * another.
	 */
	public byte[] digest(byte[] data) {
		process(data);
		byte[] digest = new byte[20];
		for (int i = 0; i < _H.length; i++) {
			writeInt(_H[i], digest, (i * 4));
		}
		return digest;
	}

	public String digestHex(byte[] data) {
	    return toHex(digest(data));
	}

	private byte[] pad(byte[] input) {

		int n = input.length;
		// For example, n=3 gives 52 zero bytes and a total of 64; n=56 gives 63 zeros and 128;
		// n=60 gives 63+(56-60)=59 zeros and 128.
		int padding = n % 64;
		int total;
		int pos;
		int bytesMore;

		// bytesMore counts the zero bytes between the 0x80 marker and the length field
		if (padding < 56) {
			bytesMore = (55 - padding);
			total = n + bytesMore + 8 + 1;
		} else if (padding == 56) {
			bytesMore = 63;
			total = n + bytesMore + 8 + 1;
		} else {
			bytesMore = 63 + (56 - padding);
			total = n + bytesMore + 8 + 1;
		}
		byte[] buffer = new byte[total];
		pos = 0;

		System.arraycopy(input, 0, buffer, 0, n);
		pos += n;

		buffer[pos++] = (byte) 128;

		for (int i = 0; i < bytesMore; i++) {
			buffer[pos++] = (byte) 0;
		}

		// message length in bits, big-endian
		long bits = n * 8L;

		buffer[pos++] = (byte) (bits >> 56);
		buffer[pos++] = (byte) ((bits >> 48) & 255L);
		buffer[pos++] = (byte) ((bits >> 40) & 255L);
		buffer[pos++] = (byte) ((bits >> 32) & 255L);
		buffer[pos++] = (byte) ((bits >> 24) & 255L);
		buffer[pos++] = (byte) ((bits >> 16) & 255L);
		buffer[pos++] = (byte) ((bits >> 8) & 255L);
		buffer[pos++] = (byte) (bits & 255L);

		return buffer;
	}

	private int readInt(byte ch[], int i) {
		// Reads four bytes big-endian; masking with 255 stops sign extension of negative bytes.
		return ((ch[i] & 255) << 24) + ((ch[i + 1] & 255) << 16)
				+ ((ch[i + 2] & 255) << 8) + ((ch[i + 3] & 255) << 0);
	}

	private void compress() {
		int t;
		int temp;

		// Each schedule word is the XOR of four earlier words, rotated left by one.
		for (t = 16; t <= 79; t++) {
			_W[t] = rotateLeft(_W[t - 3] ^ _W[t - 8] ^ _W[t - 14]
					^ _W[t - 16], 1);
		}

		int a, b, c, d, e;
		int[] H = new int[5];

		for (int i = 0; i < H.length; i++) {
			H[i] = _H[i];
		}

		a = H[0];
		b = H[1];
		c = H[2];
		d = H[3];
		e = H[4];

		for (t = 0; t <= 19; t++) {
			// Additions wrap modulo 2^32 through int overflow, as SHA-1 requires; each round of 20
			// steps uses its own constant and mixing function.
			temp = rotateLeft(a, 5) + choose(b, c, d) + e + _W[t] + 1518500249;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		for (t = 20; t <= 39; t++) {
			temp = rotateLeft(a, 5) + parity(b, c, d) + e + _W[t]
					+ 1859775393;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}

		for (t = 40; t <= 59; t++) {
			temp = rotateLeft(a, 5) + majority(b, c, d) + e + _W[t]
					+ -1894007588;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}
		for (t = 60; t <= 79; t++) {

			temp = rotateLeft(a, 5) + parity(b, c, d) + e + _W[t] + -899497514;
			e = d;
			d = c;
			c = rotateLeft(b, 30);
			b = a;
			a = temp;
		}
		H[0] = a;
		H[1] = b;
		H[2] = c;
		H[3] = d;
		H[4] = e;

		for (int i = 0; i < H.length; i++) {
			_H[i] += H[i];
		}

		for (int i = 0; i < _W.length; i++) {
			_W[i] = 0;
		}
	}

	private int choose(int b, int c, int d) {
		return ((b & (c)) | ((~b) & d));
	}

	private int parity(int b, int c, int d) {
		return (b ^ c ^ d);
	}

	private int majority(int b, int c, int d) {
		return ((b & c) | (b & d) | (c & d));
	}

	private int rotateLeft(int n, int s) {
		// This only holds for s between 1 and 31; the calls use 1, 5 and 30.
		return ((n << s) | (n >>> (32 - s)));
	}

	private void writeInt(int i, byte ch[], int j) {
		ch[j] = (byte) (i >>> 24);
		ch[j + 1] = (byte) (i >>> 16);
		ch[j + 2] = (byte) (i >>> 8);
		ch[j + 3] = (byte) (i);
	}

	private int process(byte[] data) {

		// Resetting here is what lets a later digest call start clean.
		System.arraycopy(_Ho, 0, _H, 0, _Ho.length);
		byte[] buffer = pad(data);

		int n = buffer.length;
		int n64 = n / 64;

		for (int pos = 0; pos < n64; pos++) {

			for (int t = 0; t < 16; t++) {
				_W[t] = readInt(buffer, pos * 64 + t * 4);
			}
			compress();
		}

		return 20;
	}

}
