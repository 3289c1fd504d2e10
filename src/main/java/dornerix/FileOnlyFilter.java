/*
 * A FileFilter that accepts only entries for which File.isFile is true.
 */
package dornerix;

import java.io.File;
import java.io.FileFilter;

class FileOnlyFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isFile();
	}

}
