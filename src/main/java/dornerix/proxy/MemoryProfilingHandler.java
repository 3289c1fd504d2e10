/*
 * Dynamic proxy handler that forwards every call to a wrapped object and, for methods carrying
 * @MemoryProfiled, logs the start, the change in heap in use and the end. createProxy covers only
 * the interfaces the object's class declares directly, so the proxy must be cast to one of them.
 */
package dornerix.proxy;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import dornerix.Logger;

public final class MemoryProfilingHandler implements InvocationHandler {
	private Object target;

	private MemoryProfilingHandler(Object target) {
		super();
		this.target = target;
	}

	public static Object createProxy(Object target) {
		Class c = target.getClass();
		return Proxy.newProxyInstance(c.getClassLoader(), c.getInterfaces(), new MemoryProfilingHandler(target));
	}

	@Override
	public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
		Object result = null;
		// The Method here is the interface's, so the annotation must sit on the interface method
		// declaration.
		if (m.getAnnotation(MemoryProfiled.class) != null) {
			try {
				Logger.info("Start method " + m.getName());
				long costStart = usedMemory();
				result = m.invoke(target, args);
				// Heap in use is totalMemory minus freeMemory, so the difference can be negative
				// if garbage is collected during the call.
				long costEnd = usedMemory();
				if(costStart == -1 || costEnd == -1)
					Logger.info("Can't caculate method's MEMORY cost.");				
				else {
					Logger.info(target.getClass().getCanonicalName()+ "." + m.getName() + 
							" cost " + (costEnd - costStart) + " bytes");
				}
			} catch (InvocationTargetException e) {
				// Unwrapping lets callers see the target's own exception instead of the reflection
				// wrapper.
				throw e.getTargetException();
			} catch (Exception e) {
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
	
	private long usedMemory() {
        Runtime rt = Runtime.getRuntime();
        return (rt != null)? rt.totalMemory() - rt.freeMemory() : -1;               
	}
}
