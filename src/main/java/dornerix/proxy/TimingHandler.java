/*
 * Dynamic proxy handler that forwards every call to a wrapped object and, for methods annotated
 * @TimeProfiled on the proxied interface, logs start, elapsed wall-clock milliseconds and end.
 * Proxies cover only interfaces the object's class declares directly.
 */
package dornerix.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import dornerix.Logger;

public final class TimingHandler implements InvocationHandler {
	private Object target;

	private TimingHandler(Object target) {
		super();
		this.target = target;
	}

	public static Object createProxy(Object target) {
		Class c = target.getClass();
		return Proxy.newProxyInstance(c.getClassLoader(), c.getInterfaces(), new TimingHandler(target));
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		Object result = null;
		if (m.getAnnotation(TimeProfiled.class) != null) {
			try {
				Logger.info("Start method " + m.getName());
				long costStart = System.currentTimeMillis();
				result = m.invoke(target, args);
				long costEnd = System.currentTimeMillis();
				// The cost line is written only on normal return, while the end line in finally is
				// written even when the call throws.
				Logger.info(target.getClass().getCanonicalName()+ "." + m.getName() + 
						" cost " + (costEnd - costStart) + "ms");	
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			} catch (Exception e) {
				// Reflection failures such as access or argument errors are rethrown unchecked
				// with their message.
				throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
			} finally {
				Logger.info("end method " + m.getName());
			}
		} else {
			try {
				result = m.invoke(target, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			} catch (Exception e) {
				throw new RuntimeException("unexpected invocation exception: " + e.getMessage());
			}
		}

		return result;
	}
}
