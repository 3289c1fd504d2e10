package dornerix.android.inject;

import android.util.Log;
import android.view.View;

import java.lang.reflect.Method;

class MethodOnClickListener implements android.view.View.OnClickListener {

	private final Method method;
	private final Object view;

	MethodOnClickListener(Method method, Object view) {
		this.method = method;
		this.view = view;
	}

	@Override
	public void onClick(View view) {
		try {
			this.method.invoke(this.view, view);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}
}
