package dornerix.android.inject;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.lang.reflect.Method;

class MethodOnItemLongClickListener implements AdapterView.OnItemLongClickListener {

	private final Method method;
	private final Object view;

	MethodOnItemLongClickListener(Method method, Object view) {
		this.method = method;
		this.view = view;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view1, int position, long id) {
		boolean consumed = false;
		try {
			consumed = (Boolean) this.method.invoke(this.view, parent, view1, position, id);
		} catch (Exception e) {
			Log.e(ListenerType.logTag, "", e);
		}
		return consumed;
	}

}
