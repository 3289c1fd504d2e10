/*
 * Forwards each view moved to the list's scrap heap to a stored method on a stored target by
 * reflection, logging any failure.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnRecyclerListener implements android.widget.AbsListView.RecyclerListener {

	private final Method method;
	private final Object target;

	MethodOnRecyclerListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		try {
			this.method.invoke(this.target, view);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}

}
