/*
 * Forwards key events to a stored method by reflection and returns that method's boolean result as
 * whether the key was consumed.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnKeyListener implements android.view.View.OnKeyListener {

	private final Method method;
	private final Object target;

	MethodOnKeyListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		try {
			// The result must be a Boolean; a null or failed result leaves consumed false, so the
			// key passes on as unhandled.
			consumed = (Boolean) this.method.invoke(this.target, v, keyCode, event);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
