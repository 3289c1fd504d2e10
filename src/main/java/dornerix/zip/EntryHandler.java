package dornerix.zip;

import java.io.InputStream;
import java.util.zip.ZipEntry;

/**
 * Interface to handle zip entry.
 *
 */
public interface EntryHandler {

	public void onEntry(ZipEntry entry, InputStream zis);
}
