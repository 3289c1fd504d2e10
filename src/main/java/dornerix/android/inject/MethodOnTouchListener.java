/*
 * Forwards touch events to a stored method by reflection and returns its boolean result as whether
 * the touch was consumed.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnTouchListener implements android.view.View.OnTouchListener {

	private final Method method;
	private final Object target;

	MethodOnTouchListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Left false on any invocation failure, so the touch is treated as unhandled.
		boolean consumed = false;
		try {
			consumed = (Boolean) this.method.invoke(this.target, view, event);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
