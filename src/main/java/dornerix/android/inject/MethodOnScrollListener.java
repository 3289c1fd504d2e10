/*
 * Routes both scroll callbacks of a list to one stored method by reflection, logging failures
 * instead of throwing them.
 */
package dornerix.android.inject;

import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import java.lang.reflect.Method;

class MethodOnScrollListener implements android.widget.AbsListView.OnScrollListener {

	private final Method method;
	private final Object target;

	MethodOnScrollListener(Method method, Object target) {
		this.method = method;
		this.target = target;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		try {
			// The same method gets two arguments here and four in onScroll; a Method has a fixed
			// parameter count, so whichever call does not match throws, and the catch logs it.
			this.method.invoke(this.target, view, scrollState);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		try {
			this.method.invoke(this.target, view, firstVisibleItem, visibleItemCount, totalItemCount);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}

}
