/*
 * Scans an object's public methods for EventInject, finds the named view on a view owner and
 * installs a listener on it that calls the annotated method back. For each annotated method,
 * injectMethod looks up the view, then the setter named by the ListenerType, then wraps the method
 * with newListener. Each failure is logged and skipped, so one bad binding does not stop the
 * others.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class ViewInjector {

	private static final String tag = ViewInjector.class.getSimpleName();

	/*
	 * Registers the annotated methods of this object as listeners on its own views
	 */
	public static void inject(Object targetObject) {
		injectAll(targetObject, targetObject);
	}

	/**
	 * getMethods returns only public methods, inherited ones included, so only public annotated
	 * methods are bound; views are looked up on targetConsumer while handlers run on
	 * targetProvider.
	 */
	public static void injectAll(Object targetProvider, Object targetConsumer) {
		Method[] methods = targetProvider.getClass().getMethods();
		if (methods != null) {
			for (Method method : methods)
				ViewInjector.injectMethod(targetConsumer, targetProvider, method);
		}
	}

	private static void injectMethod(Object viewOwner, Object handlerTarget, Method method) {
		Annotation annotation = method.getAnnotation(EventInject.class);
		if (annotation instanceof EventInject) {
			EventInject inject = (EventInject) annotation;
			ListenerType listenerType = inject.listener();
			// A null result, such as for an id that is not in the layout, skips this method
			// without any log.
			View view = ViewInjector.findView(viewOwner, inject);
			if (view != null) {
				try {
					// getMethod needs an exact public match on name and parameter type; for
					// VIEW_ON_CLICK it looks up setOnClickListener(View.OnClickListener) on the
					// view's runtime class.
					Method setNativeListenerMethod = view.getClass().getMethod(listenerType.getMethodName(), listenerType.getListenerType());
					if (!setNativeListenerMethod.isAccessible())
						setNativeListenerMethod.setAccessible(true);
					setNativeListenerMethod.invoke(view, ListenerType.newListener(listenerType, method, handlerTarget));
				} catch (Exception e) {
					Log.e(tag, "", e);
				}

			}
		}
	}

	/**
	 * Calls a public findViewById(int) on the owner by reflection, so any object that has that
	 * method, such as an Activity or a View, can supply views; any failure yields null.
	 */
	private static View findView(Object targetObject, EventInject inject) {
		try {
			Method findViewByIdMethod = targetObject.getClass().getMethod("findViewById", int.class);
			if (findViewByIdMethod != null) {
				if (!findViewByIdMethod.isAccessible())
					findViewByIdMethod.setAccessible(true);
				// The id from the annotation is boxed and unboxed to the int parameter, and the
				// result is cast to View.
				return (View) findViewByIdMethod.invoke(targetObject, inject.viewId());
			}
			Log.e(tag, "没有找到findViewById方法 @" + targetObject.getClass().getCanonicalName());
		} catch (Exception e) {
			Log.e(tag, "", e);
		}
		return null;
	}

}
