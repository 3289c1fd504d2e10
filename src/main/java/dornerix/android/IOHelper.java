/*
 * File-Uri and external-storage helpers on top of dornerix.IOHelper.
 */
package dornerix.android;

import android.content.ContentResolver;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

import dornerix.Asserts;
import dornerix.TextUtil;

public class IOHelper extends dornerix.IOHelper {
    /**
     * Returns a File only for the file scheme with a non-empty path; content and other schemes
     * give null.
     */
    public static File getFileFromUri(Uri uri) {
        Asserts.notNull(uri);
        return (ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                && !TextUtil.isEmpty(uri.getPath())) ? new File(uri.getPath()) : null;
    }

    public static boolean hasSDCardMounted() {
        // True only for MEDIA_MOUNTED; a read-only mount reports a different state and gives
        // false.
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String printSDCardRoot() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }
}
