/*
 * Accepts file names that start with FileCache's partial-download prefix.
 */
package dornerix.net;

import java.io.File;
import java.io.FilenameFilter;

class UncompleteFilter implements FilenameFilter {

	public boolean accept(File dir, String name) {return name.startsWith(FileCache.INCOMPLETE_PREFIX);}

}
