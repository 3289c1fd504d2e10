/*
 * Default StreamHandler: copies with IOHelper.copy and logs an IOException instead of throwing it,
 * so callers see no failure.
 */
package dornerix.net;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import dornerix.IOHelper;
import dornerix.Logger;

class CopyStreamHandler implements StreamHandler{

	public void copy(InputStream in, OutputStream out) {
		try {
			IOHelper.copy(in, out);
		} catch (IOException e) {
			Logger.error("", e);
		}
	}

}
