package dornerix.zip;

import java.io.InputStream;
import java.util.zip.ZipEntry;

/**
 * 处理一个zip entry
 *
 */
public interface ZipEntryHandler {
	/**
	 * 处理方法
	 * @param entry
	 * @param input
	 */
	public void handler(final ZipEntry entry, final InputStream input) ;
}
