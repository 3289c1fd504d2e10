/*
 * Connects annotated public methods to Android views as event listeners, using reflection.
 * register walks the container's public methods. For each method that carries ActionFor, findView
 * calls the finder's findViewById with the annotation's id. The view's setter named by the
 * ActionType is then invoked with a listener from ActionType.getCallback, and that listener calls
 * back into the container. Any failure is logged and only that method is skipped.
 */
package dornerix.android.views.annotation;

import android.util.Log;
import android.view.View;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * 根据ActionFor注解，使用setXXX函数将Listener设置到View Object中。
 */
public final class ActionListenerInstaller {
	private static final String TAG = ActionListenerInstaller.class
			.getSimpleName();

	public static void register(Object containerAndFinder) {
		register(containerAndFinder, containerAndFinder);
	}

	public static void register(Object callbackContainer, Object finder) {
		Class<?> clazz = callbackContainer.getClass();
		// getMethods returns only public methods, so a non-public annotated method is never
		// connected.
		Method[] methods = clazz.getMethods();
		if (methods != null) {
			for (Method m : methods) {
				searchAction(callbackContainer, finder, m);
			}
		}
	}

	private static void searchAction(Object callbackContainer, Object finder,
			Method targetMethod) {
		Annotation annotation = targetMethod.getAnnotation(
				ActionFor.class);
		if (annotation instanceof ActionFor) {
			ActionFor actionFor = (ActionFor) annotation;
			ActionType actionType = actionFor.type();
			View view = findView(finder, actionFor);
			if (view != null) {
				try {
					// The setter is matched by its exact listener parameter type, so the view's
					// class must have that exact signature.
					Method setterMethod = view.getClass().getMethod(
							actionType.methodName(), actionType.callbackClass());
					if (!setterMethod.isAccessible()) {
						setterMethod.setAccessible(true);
					}
					setterMethod.invoke(view,
							ActionType
								.getCallback(actionType, targetMethod, callbackContainer));
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
			}
		}
	}

	private static View findView(Object finder, ActionFor actionFor) {
		try {
			Method m = finder.getClass().getMethod("findViewById",
					new Class<?>[] { int.class });
			if (m != null) {
				if (!m.isAccessible()) {
					m.setAccessible(true);
				}
				// A null result, such as for an id the finder does not hold, makes searchAction
				// set nothing.
				return (View) m.invoke(finder, actionFor.viewId());
			} else {
				Log.e(TAG, "没有找到findViewById方法 @" + finder.getClass()
						.getCanonicalName());
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
		return null;
	}

}
