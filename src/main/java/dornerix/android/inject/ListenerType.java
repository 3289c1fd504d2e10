/*
 * Maps each supported listener kind to the Android listener interface and the setter name that
 * installs it, and builds a wrapper object that forwards that listener's callbacks to an annotated
 * method. ViewInjector uses the two stored values to find the setter on a view by reflection. It
 * then passes the object from newListener as the setter's argument, so the interface class here
 * and the wrapper built for the same constant must agree.
 */
package dornerix.android.inject;

import android.view.View;

import java.lang.reflect.Method;

public enum ListenerType {

	/**
	 * A method annotated with NONE gets no listener: looking up a setter with an empty name finds
	 * nothing, and ViewInjector logs the resulting exception.
	 */
	NONE(Void.class, ""),
	VIEW_ON_CLICK(android.view.View.OnClickListener.class, "setOnClickListener"),
	VIEW_ON_TOUCH(android.view.View.OnTouchListener.class, "setOnTouchListener"),
	VIEW_ON_KEY(android.view.View.OnKeyListener.class, "setOnKeyListener"),
	VIEW_ON_LONG_CLICK(android.view.View.OnLongClickListener.class, "setOnLongClickListener"),
	ADAPTER_VIEW_ON_ITEM_CLICK(android.widget.AdapterView.OnItemClickListener.class, "setOnItemClickListener"), 
	ADAPTER_VIEW_ON_ITEM_LONG_CLICK(android.widget.AdapterView.OnItemLongClickListener.class, "setOnItemLongClickListener"),
	ADAPTER_VIEW_ON_ITEM_SELECTED(android.widget.AdapterView.OnItemSelectedListener.class, "setOnItemSelectedListener"),
	ABS_LISTVIEW_ON_SCROLL(android.widget.AbsListView.OnScrollListener.class, "setOnScrollListener"),
	ABS_LISTVIEW_ON_RECYCLER(android.widget.AbsListView.RecyclerListener.class, "setRecyclerListener");

	/**
	 * Every wrapper listener in this package logs its reflective call failures under this tag.
	 */
	static final String logTag = ListenerType.class.getSimpleName();

	private Class listenerType;

	private String methodName;

	ListenerType(Class listenerType, String methodName) {
		this.listenerType = listenerType;
		this.methodName = methodName;
	}

	public Class getListenerType() {
		return listenerType;
	}

	public String getMethodName() {
		return methodName;
	}

	/**
	 * Stores the method and target in the wrapper without checking that the method's parameters
	 * fit the callback, so a mismatch only surfaces as a logged exception when the event fires.
	 */
	public static Object newListener(ListenerType listenerType, Method method, Object target) {
		Object listenerObject = null; 

		switch (listenerType) {
		case VIEW_ON_CLICK:
			listenerObject = new MethodOnClickListener(method, target);
			break;
		case VIEW_ON_TOUCH:
			listenerObject = new MethodOnTouchListener(method, target);
			break;
		case VIEW_ON_KEY:
			listenerObject = new MethodOnKeyListener(method, target);
			break;
		case VIEW_ON_LONG_CLICK:
			listenerObject = new MethodOnLongClickListener(method, target);
			break;
		case ADAPTER_VIEW_ON_ITEM_CLICK:
			listenerObject = new MethodOnItemClickListener(method, target);
			break;
		case ADAPTER_VIEW_ON_ITEM_LONG_CLICK:
			listenerObject = new MethodOnItemLongClickListener(method, target);
			break;
		case ADAPTER_VIEW_ON_ITEM_SELECTED:
			listenerObject = new MethodOnItemSelectedListener(method, target);
			break;
		case ABS_LISTVIEW_ON_SCROLL:
			listenerObject = new MethodOnScrollListener(method, target);
			break;
		case ABS_LISTVIEW_ON_RECYCLER:
			listenerObject = new MethodOnRecyclerListener(method, target);
			break;
		// NONE reaches here and the result is null.
		default:
			break;
		}
		return listenerObject;
	}
}
