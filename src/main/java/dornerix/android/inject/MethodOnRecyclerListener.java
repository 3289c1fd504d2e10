package dornerix.android.inject;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnRecyclerListener implements android.widget.AbsListView.RecyclerListener {

	private final Method method;
	private final Object view;

	MethodOnRecyclerListener(Method method, Object view) {
		this.method = method;
		this.view = view;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
		try {
			this.method.invoke(this.view, view);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}

}
