/*
 * Forwards item long clicks to a stored method by reflection and reports that method's boolean
 * result as whether the event was consumed.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

class MethodOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final Method method;
	private final Object target;

	MethodOnItemLongClickListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Stays false if invocation fails, so a failed call reports the long click as not handled.
		boolean consumed = false;
		try {
			// A void method makes invoke return null, and unboxing null throws
			// NullPointerException, which the catch logs while consumed stays false.
			consumed = (Boolean) this.method.invoke(this.target, parent, view, position, id);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
