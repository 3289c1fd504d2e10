/*
 * Turns a view click into a reflective call of a stored method on a stored target, with the
 * clicked view as the only argument; any failure is logged and not rethrown.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnClickListener implements android.view.View.OnClickListener {

	private final Method method;
	private final Object target;

	MethodOnClickListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public void onClick(View view) {
		try {
			this.method.invoke(this.target, view);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}
}
