/*
 * A FileFilter that accepts only entries for which File.isDirectory is true.
 */
package dornerix;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {

	@Override
	public boolean accept(File file) {
		return file.isDirectory();
	}

}
