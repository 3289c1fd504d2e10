/*
 * Sends each log call to the matching static method of android.util.Log, held in Logger.logClass,
 * and prints to the console when that class is absent or the reflective call fails. Every call
 * looks up its Log method again by name and parameter types, so nothing is cached. Any exception
 * from the lookup or the invocation is swallowed, and the console branch runs instead.
 */
package dornerix;

import java.lang.reflect.Method;

/**
 * Forwards to android.util.Log when it is available, otherwise prints to the console.
 */
class LogDelegate {

	/**
	 * No instances are made; all methods are static and package-private.
	 */
	private LogDelegate() {
		
	}
	static void debug(String tag,String msg) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("d", String.class,String.class);
				// Passing the class as the receiver does no harm, because Method.invoke ignores
				// the receiver for static methods.
				method.invoke(Logger.logClass, tag,msg);
				return;
			}catch (Exception e) {}
		}
				
		System.out.println(tag+" -- "+msg);
	}
	static void debug(String tag,String msg,Throwable t) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("d", String.class,String.class,Throwable.class);
				method.invoke(Logger.logClass, tag,msg,t);
				return;
			}catch (Exception e) {}
		}
		
		// On the console path t must be non-null, since its stack trace is printed; debug sends
		// both the line and the trace to System.out.
		System.out.println(tag+" -- "+msg+" -- printStackTrance:");
		t.printStackTrace(System.out);
	}
	static void error(String tag,String msg) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("e", String.class,String.class);
				method.invoke(Logger.logClass, tag,msg);
				return;
			}catch (Exception e) {}
		}
		
		// Errors go to System.err, while the plain debug, info, verbose and warn fallbacks use
		// System.out.
		System.err.println(tag+" -- "+msg);
		
	}
	static void error(String tag,String msg,Throwable t) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("e", String.class,String.class,Throwable.class);
				method.invoke(Logger.logClass, tag,msg,t);
				return;
			}catch (Exception e) {}
		}
		
		System.err.println(tag+" -- "+msg+" -- printStackTrance:");
		t.printStackTrace();
	}
	static void info(String tag,String msg) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("i", String.class,String.class);
				method.invoke(Logger.logClass, tag,msg);
				return;
			}catch (Exception e) {}
		}
		
		System.out.println(tag+" -- "+msg);
		
	}
	static void info(String tag,String msg,Throwable t) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("i", String.class,String.class,Throwable.class);
				method.invoke(Logger.logClass, tag,msg,t);
				return;
			}catch (Exception e) {}
		}
		
		// With a throwable, the info, verbose, warn and error fallbacks print both the line and
		// the trace to System.err, because printStackTrace with no argument writes there.
		System.err.println(tag+" -- "+msg+" -- printStackTrance:");
		t.printStackTrace();
	}
	static void verbose(String tag,String msg) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("v", String.class,String.class);
				method.invoke(Logger.logClass, tag,msg);
				return;
			}catch (Exception e) {}
		}
		
		System.out.println(tag+" -- "+msg);
	}
	static void verbose(String tag,String msg,Throwable t) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("v", String.class,String.class,Throwable.class);
				method.invoke(Logger.logClass, tag,msg,t);
				return;
			}catch (Exception e) {}
		}
		
		System.err.println(tag+" -- "+msg+" -- printStackTrance:");
		t.printStackTrace();
	}
	static void warn(String tag,String msg) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("w", String.class,String.class);
				method.invoke(Logger.logClass, tag,msg);
				return;
			}catch (Exception e) {}
		}
		
		System.out.println(tag+" -- "+msg);
	}
	static void warn(String tag,String msg,Throwable t) {
		if (Logger.logClass != null) {
			try {
				Method method = Logger.logClass.getMethod("w", String.class,String.class,Throwable.class);
				method.invoke(Logger.logClass, tag,msg,t);
				return;
			}catch (Exception e) {}
		}
		
		System.err.println(tag+" -- "+msg+" -- printStackTrance:");
		t.printStackTrace();
	}
	
}
