/*
 * Static logging front end with five levels, each taking a message, a message with a throwable, a
 * throwable alone, or a primitive or object array. Array forms turn the array into text with
 * Arrays.toString, or deepToString for object arrays, and pass it to the message form;
 * throwable-only forms pass a null message to the two-argument form. Every entry point first
 * checks the shared enabled flag, then hands off to LogDelegate under the shared tag.
 */
package dornerix;

import java.util.Arrays;

public class Logger {
	
	/**
	 * This tag goes with every message; setTag replaces it only with text that
	 * StringUtils.isNullOrBlank does not flag.
	 */
	private static String tag = "dornerix";
	
	/**
	 * The flag is public and mutable, so callers may change it directly as well as through
	 * setEnabled; while it is false every method returns before formatting anything.
	 */
	public static boolean enabled = true;
	
	/**
	 * Holds android.util.Log when that class can be loaded, otherwise null; LogDelegate reads it
	 * to choose between the platform log and the console.
	 */
	static Class logClass;
	
	static{
		// The lookup runs once, at class load; a missing class is swallowed so logging still works
		// off the platform.
		try {
			logClass = Class.forName("android.util.Log");
		}catch(ClassNotFoundException e) {}
	}
	
	/**
	 * A null array logs the text null, since Arrays.toString returns that for null, and an empty
	 * array logs [].
	 */
	public static void debug(byte[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.toString(array));
	}

	public static void debug(char[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.toString(array));
	}
	
	/**
	 * Messages that StringUtils.isEmpty reports as empty are dropped silently here, unlike in the
	 * throwable form.
	 */
	public static void debug(CharSequence msg) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		LogDelegate.debug(tag,msg.toString());
		
	}

	/**
	 * An empty or null message is sent as an empty string, so the throwable is still logged.
	 */
	public static void debug(CharSequence msg, Throwable th) {
		if (!enabled) {
			return;
		}

		if (StringUtils.isEmpty(msg)) {
			LogDelegate.debug(tag,"",th);
		}else {
			LogDelegate.debug(tag, msg.toString(), th);
		}
	}

	public static void debug(double[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.toString(array));
	}

	public static void debug(float[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.toString(array));
	}

	public static void debug(int[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.toString(array));
	}

	public static void debug(long[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.toString(array));
	}

	/**
	 * deepToString also expands nested arrays, which toString would print only as their type and
	 * identity hash.
	 */
	public static void debug(Object[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.deepToString(array));
	}

	public static void debug(short[] array) {
		if (!enabled) {
			return;
		}
		debug(Arrays.toString(array));
	}

	/**
	 * The two-argument form turns the null message into an empty string.
	 */
	public static void debug(Throwable th) {
		if (!enabled) {
			return;
		}
		
		debug(null, th);
	}

	/**
	 * The error overloads follow the debug ones and differ only in the LogDelegate level they
	 * reach; info, verbose and warn follow the same pattern.
	 */
	public static void error(byte[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.toString(array));
	}

	public static void error(char[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.toString(array));
	}

	public static void error(CharSequence msg) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		LogDelegate.error(tag,msg.toString());
		
	}

	public static void error(CharSequence msg, Throwable th) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			LogDelegate.error(tag, "", th);
		}else {
			LogDelegate.error(tag, msg.toString(), th);
		}
	}

	public static void error(double[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.toString(array));
	}

	public static void error(float[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.toString(array));
	}

	public static void error(int[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.toString(array));
	}

	public static void error(long[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.toString(array));
	}

	public static void error(Object[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.deepToString(array));
	}

	public static void error(short[] array) {
		if (!enabled) {
			return;
		}
		error(Arrays.toString(array));
	}

	public static void error(Throwable th) {
		if (!enabled) {
			return;
		}
		
		error(null, th);
	}

	/**
	 * Returns the String held in tag, either the default or the last value setTag accepted.
	 */
	public static CharSequence getTag() {
		return tag;
	}

	public static void info(byte[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.toString(array));
	}

	public static void info(char[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.toString(array));
	}

	public static void info(CharSequence msg) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		LogDelegate.info(tag,msg.toString());
		
	}

	public static void info(CharSequence msg, Throwable th) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			LogDelegate.info(tag, "", th);
		}else {
			LogDelegate.info(tag, msg.toString(), th);
		}
	}

	public static void info(double[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.toString(array));
	}

	public static void info(float[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.toString(array));
	}

	public static void info(int[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.toString(array));
	}

	public static void info(long[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.toString(array));
	}

	public static void info(Object[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.deepToString(array));
	}

	public static void info(short[] array) {
		if (!enabled) {
			return;
		}
		info(Arrays.toString(array));
	}

	public static void info(Throwable th) {
		if (!enabled) {
			return;
		}
		
		info(null, th);
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static void setEnabled(boolean enabled) {
		Logger.enabled = enabled;
	}

	/**
	 * Null or blank tags are ignored and the previous tag stays.
	 */
	public static void setTag(CharSequence tag) {
		if (StringUtils.isNullOrBlank(tag)) {
			return;
		}
		Logger.tag = tag.toString();
	}
	
	public static void verbose(byte[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.toString(array));
	}

	public static void verbose(char[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.toString(array));
	}

	public static void verbose(CharSequence msg) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		LogDelegate.verbose(tag,msg.toString());
		
	}

	public static void verbose(CharSequence msg, Throwable th) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			LogDelegate.verbose(tag, "", th);
		}else {
			LogDelegate.verbose(tag, msg.toString(), th);
		}
	}

	public static void verbose(double[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.toString(array));
	}

	public static void verbose(float[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.toString(array));
	}

	public static void verbose(int[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.toString(array));
	}

	public static void verbose(long[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.toString(array));
	}

	public static void verbose(Object[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.deepToString(array));
	}

	public static void verbose(short[] array) {
		if (!enabled) {
			return;
		}
		verbose(Arrays.toString(array));
	}

	public static void verbose(Throwable th) {
		if (!enabled) {
			return;
		}
		
		verbose(null, th);
	}

	public static void warn(byte[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.toString(array));
	}

	public static void warn(char[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.toString(array));
	}

	public static void warn(CharSequence msg) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			return;
		}
		LogDelegate.warn(tag,msg.toString());
		
	}

	public static void warn(CharSequence msg, Throwable th) {
		if (!enabled) {
			return;
		}
		if (StringUtils.isEmpty(msg)) {
			LogDelegate.warn(tag, "", th);
		}else {
			LogDelegate.warn(tag, msg.toString(), th);
		}
	}

	public static void warn(double[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.toString(array));
	}

	public static void warn(float[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.toString(array));
	}

	public static void warn(int[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.toString(array));
	}

	public static void warn(long[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.toString(array));
	}

	public static void warn(Object[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.deepToString(array));
	}

	public static void warn(short[] array) {
		if (!enabled) {
			return;
		}
		warn(Arrays.toString(array));
	}

	public static void warn(Throwable th) {
		if (!enabled) {
			return;
		}
		
		warn(null, th);
	}
}
