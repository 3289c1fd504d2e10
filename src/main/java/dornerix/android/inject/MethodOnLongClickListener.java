package dornerix.android.inject;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnLongClickListener implements android.view.View.OnLongClickListener {

	private final Method method;
	private final Object view;

	MethodOnLongClickListener(Method method, Object view) {
		this.method = method;
		this.view = view;
	}

	@Override
	public boolean onLongClick(View view) {
		boolean consumed = false;
		try {
			consumed = (Boolean) this.method.invoke(this.view, view);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
