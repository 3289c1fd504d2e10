/*
 * Default StreamHandler: copies with IOHelper.copy, logs an IOException and throws it on.
 */
package dornerix.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dornerix.IOHelper;
import dornerix.Logger;

class CopyStreamHandler implements StreamHandler{

	public void copy(InputStream in, OutputStream out) throws IOException {
		try {
			IOHelper.copy(in, out);
		} catch (IOException e) {
			Logger.error("", e);
			throw e;
		}
	}

}
