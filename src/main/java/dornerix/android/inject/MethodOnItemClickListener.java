/*
 * Forwards item clicks to a stored method on a stored target by reflection and logs any failure
 * instead of throwing it.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

class MethodOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private final Method method;
	private final Object target;

	MethodOnItemClickListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			// Arguments go in callback order; position and id are boxed to Integer and Long, so
			// the method should take int and long or their wrapper types.
			this.method.invoke(this.target, parent, view, position, id);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}

}
