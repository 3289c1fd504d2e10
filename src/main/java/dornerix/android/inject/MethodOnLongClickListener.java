/*
 * Forwards long clicks on a view to a stored method by reflection and returns its boolean result
 * as whether the long click was consumed.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnLongClickListener implements android.view.View.OnLongClickListener {

	private final Method method;
	private final Object target;

	MethodOnLongClickListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public boolean onLongClick(View view) {
		// Remains false when the call throws or the method returns null, and the long click then
		// counts as not handled.
		boolean consumed = false;
		try {
			consumed = (Boolean) this.method.invoke(this.target, view);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
