/*
 * Wraps an object in a dynamic proxy that logs the heap change across calls to methods marked with
 * MemoryTest. newInstance builds the proxy over the interfaces the object's class declares
 * directly. invoke forwards every call to the wrapped object, and for marked methods it logs used
 * memory before and after the call.
 */
package dornerix.aop;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import dornerix.Log;

/**
 * Helps to check a method's memory cost.
 */
public final class MemoryHandler implements InvocationHandler {
	private Object obj;

	private MemoryHandler(Object obj) {
		this.obj = obj;
	}

	@Override
	public Object invoke(Object proxy, Method method, Object[] args)
			throws Throwable {
		Object result = null;
		// This Method comes from the proxied interface, so the annotation must sit on the
		// interface's declaration.
		MemoryTest testAnno = (MemoryTest) method
				.getAnnotation(MemoryTest.class);
		if (testAnno != null) {
			try {
				Log.i("Start method " + method.getName());
				long start = memoryCost();
				result = method.invoke(obj, args);
				long end = memoryCost();
				if (start == -1 || end == -1) {
					Log.i("Can't caculate method's MEMORY cost.");
				} else {
					Log.i(obj.getClass().getCanonicalName() + "."
							+ method.getName() + " cost " + (end - start)
							+ " bytes");
				}
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			} catch (Exception e) {
				throw new RuntimeException("unexpected invocation exception: "
						+ e.getMessage());
			} finally {
				Log.i("end method " + method.getName());
			}
		} else {
			try {
				result = method.invoke(obj, args);
			} catch (InvocationTargetException e) {
				throw e.getTargetException();
			} catch (Exception e) {
				throw new RuntimeException("unexpected invocation exception: "
						+ e.getMessage());
			}
		}
		return result;
	}

	/**
	 * Used heap is total minus free: 64 MB total and 40 MB free gives 24 MB. A garbage collection
	 * during the call can make end minus start negative.
	 */
	private long memoryCost() {
		Runtime runtime = Runtime.getRuntime();
		return runtime != null
				? runtime.totalMemory() - runtime.freeMemory()
				: -1;
	}

	public static Object newInstance(Object obj) {
		Class<?> clazz = obj.getClass();
		return Proxy.newProxyInstance(clazz.getClassLoader(),
				clazz.getInterfaces(), new MemoryHandler(obj));
	}

}
