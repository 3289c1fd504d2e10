/*
 * Adds null, empty-string and URL checks to Preconditions. Each failing check throws
 * IllegalArgumentException with no message, and checkUrl passes the parse error on as the cause.
 */
package dornerix;

import com.sina.log.Preconditions;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * Argument checks: checkNotNull and checkArgument(boolean) come from Preconditions.
 */
public final class Checks extends Preconditions {
	private Checks() {}

	public static void checkArgument(Object arg) {
		if (arg == null) {
			throw new IllegalArgumentException();
		}
	}

	public static void checkNotEmpty(String str) {
		if (str == null || str.length() == 0) {
			throw new IllegalArgumentException();
		}
	}

	/**
	 * A null or empty URL fails before parsing; after that, only java.net.URL's syntax and
	 * protocol check applies, and no connection is opened.
	 */
	public static void checkUrl(String url) {
		checkNotEmpty(url);
		try {
			new URL(url);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
