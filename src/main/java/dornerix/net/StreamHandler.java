/*
 * Strategy FileCache uses to move a response body into its partial file.
 */
package dornerix.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public interface StreamHandler {
	public static StreamHandler DEFAULT = new CopyStreamHandler();
	public void copy(InputStream in, OutputStream out) throws IOException;
}
