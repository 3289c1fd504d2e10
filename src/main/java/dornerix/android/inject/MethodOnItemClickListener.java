package dornerix.android.inject;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

class MethodOnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

	private final Method method;
	private final Object view;

	MethodOnItemClickListener(Method method, Object view) {
		this.method = method;
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view1, int position, long id) {
		try {
			this.method.invoke(this.view, parent, view1, position, id);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
	}

}
