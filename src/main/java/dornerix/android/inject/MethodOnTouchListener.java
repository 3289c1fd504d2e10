package dornerix.android.inject;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnTouchListener implements android.view.View.OnTouchListener {

	private final Method method;
	private final Object view;

	MethodOnTouchListener(Method method, Object view) {
		this.method = method;
		this.view = view;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		boolean consumed = false;
		try {
			consumed = (Boolean) this.method.invoke(this.view, view, event);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
