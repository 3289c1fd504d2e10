/*
 * Routes both selection callbacks to one stored method on a stored target through reflection,
 * logging failures instead of throwing.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

class MethodOnItemSelectedListener implements android.widget.AdapterView.OnItemSelectedListener {

	private final Method method;
	private final Object target;

	MethodOnItemSelectedListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		try {
			this.method.invoke(this.target, parent, view, position, id);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		try {
			// With nothing selected, the same method receives a null view, INVALID_POSITION and
			// INVALID_ROW_ID, so it can tell this case apart from a real selection by checking the
			// position.
			this.method.invoke(this.target, parent, null, AdapterView.INVALID_POSITION, AdapterView.INVALID_ROW_ID);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}
}
