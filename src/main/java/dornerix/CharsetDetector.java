/*
 * Guesses a charset name from a byte order mark at the start of a stream, peeking at up to 64
 * bytes and then rewinding with mark and reset, so the caller still reads from the first byte.
 */
package dornerix;

import java.io.IOException;
import java.io.InputStream;

/**
 * Charset detector.
 *
 */
public class CharsetDetector {
	/**
	 * Attempt to detect charset of a stream from its byte order mark. Stream must support mark.
	 * 
	 * @param stream incoming character stream
	 * @return the detected charset name, "ASCII" if none is recognized
	 * @throws IOException if stream does not support mark or IO operation fails
	 */
	public static String detectCharset(InputStream stream) throws IOException {
		String charset = null;
		boolean readable = stream.markSupported();
		if (!readable) {
			throw new IOException("InputStream doesn't support mark!");
		}
		//mark the stream to be detected
		stream.mark(64);
		// The read limit equals the buffer size, so reset stays valid after this single read of at
		// most 64 bytes.
		byte[] buffer = new byte[64];
		int len = stream.read(buffer);
		//reset stream pointer
		stream.reset();
		charset = "ASCII";
		// A read of 0 or 1 bytes, or -1 at end of stream, keeps the ASCII default.
		if (len > 1) {
			if (buffer[0] == -1 && buffer[1] == -2) {
				charset = "UTF-16LE";
				len = len - (len & 1);
			}
			if (buffer[0] == -2 && buffer[1] == -1) {
				charset = "UTF-16BE";
				len = len - (len & 1);
			}
			if (len > 2) {
				if (buffer[0] == -17 && buffer[1] == -69 && buffer[2] == -65) {
					charset = "UTF-8";
				}
				if (len > 3) {
					if (buffer[0] == 0 && buffer[1] == 0 && buffer[2] == -2
							&& buffer[3] == -1) {
						charset = "UTF-32BE";
						len = len - (len & 3);
					}
					// Checks run in sequence and later matches win: bytes -1, -2, 0, 0 (0xFF 0xFE
					// 0x00 0x00) first match UTF-16LE, then become UTF-32LE here.
					if (buffer[0] == -1 && buffer[1] == -2 && buffer[2] == 0
							&& buffer[3] == 0) {
						charset = "UTF-32LE";
						len = len - (len & 3);
					}
				}
			}
		}
		return charset;
	}
}
