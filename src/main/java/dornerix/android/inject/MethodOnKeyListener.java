package dornerix.android.inject;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnKeyListener implements android.view.View.OnKeyListener {

	private final Method method;
	private final Object view;

	MethodOnKeyListener(Method method, Object view) {
		this.method = method;
		this.view = view;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean consumed = false;
		try {
			consumed = (Boolean) this.method.invoke(this.view, v, keyCode, event);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
