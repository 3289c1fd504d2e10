/*
 * Maps each listener kind to its listener interface and the view setter that installs it, and
 * builds listeners that forward events to an annotated method. getCallback returns an anonymous
 * listener whose callbacks invoke the method on the target with the event's arguments, so the
 * method's parameters must match that callback's. Exceptions from the invocation are logged and
 * swallowed. Callbacks that return boolean then report false.
 */
package dornerix.android.views.annotation;

import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AbsListView.RecyclerListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;

import java.lang.reflect.Method;

public enum ActionType {
	/**
	 * Each constant pairs a listener interface with the setter name looked up on the target view.
	 */
	NONE(Void.class, ""), VIEW_ON_CLICK(OnClickListener.class,
			"setOnClickListener"), VIEW_ON_TOUCH(OnTouchListener.class,
			"setOnTouchListener"), VIEW_ON_KEY(OnKeyListener.class,
			"setOnKeyListener"), VIEW_ON_LONG_CLICK(OnLongClickListener.class,
			"setOnLongClickListener"), ADAPTER_VIEW_ON_ITEM_CLICK(
			OnItemClickListener.class, "setOnItemClickListener"),
	ADAPTER_VIEW_ON_ITEM_LONG_CLICK(OnItemLongClickListener.class,
			"setOnItemLongClickListener"), ADAPTER_VIEW_ON_ITEM_SELECTED(
			OnItemSelectedListener.class, "setOnItemSelectedListener"),
	ABS_LISTVIEW_ON_SCROLL(OnScrollListener.class, "setOnScrollListener"), ABS_LISTVIEW_ON_RECYCLER(
			RecyclerListener.class, "setRecyclerListener");
	private static final String TAG = ActionType.class.getSimpleName();

	/**
	 * Parameter type used when searching the view's class for the setter; NONE uses Void.
	 */
	private Class<?> callbackClass;
	private String methodToUse;

	private ActionType(Class<?> callbackClass, String methodToUse) {
		this.callbackClass = callbackClass;
		this.methodToUse = methodToUse;
	}

	public Class<?> callbackClass() {
		return this.callbackClass;
	}

	public String methodName() {
		return this.methodToUse;
	}

	public static Object getCallback(final ActionType type,
			final Method m, final Object target) {
		Object callback = null;
		switch (type) {
			case VIEW_ON_CLICK :
				callback = new OnClickListener() {
					public void onClick(View v) {
						try {
							// The method receives the clicked view, and any value it returns is
							// ignored.
							m.invoke(target, v);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}
				};
				break;
			case VIEW_ON_TOUCH :
				callback = new OnTouchListener() {
					public boolean onTouch(View v, MotionEvent event) {
						boolean result = false;
						try {
							// The method must return boolean. A void method yields null, and
							// unboxing it throws inside the try, so false is returned after the
							// exception is logged.
							result = (Boolean) m.invoke(target, v, event);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
						return result;
					}
				};
				break;
			case VIEW_ON_KEY :
				callback = new OnKeyListener() {
					// Arguments are passed in the callback's order: view, key code, event.
					public boolean onKey(View v, int keyCode, KeyEvent event) {
						boolean result = false;
						try {
							result = (Boolean) m.invoke(target, v, keyCode,
									event);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
						return result;
					}
				};
				break;
			case VIEW_ON_LONG_CLICK :
				callback = new OnLongClickListener() {
					public boolean onLongClick(View v) {
						boolean result = false;
						try {
							result = (Boolean) m.invoke(target, v);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
						return result;
					}
				};
				break;
			case ADAPTER_VIEW_ON_ITEM_CLICK :
				callback = new OnItemClickListener() {
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							// position and id are boxed for the call, so the method's last two
							// parameters must be int and long or their wrapper types.
							m.invoke(target, parent, view, position, id);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}
				};
				break;
			case ADAPTER_VIEW_ON_ITEM_LONG_CLICK :
				callback = new OnItemLongClickListener() {
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, int position, long id) {
						boolean result = false;
						try {
							result = (Boolean) m.invoke(target, parent, view,
									position, id);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
						return result;
					}
				};
				break;
			case ADAPTER_VIEW_ON_ITEM_SELECTED :
				callback = new OnItemSelectedListener() {
					public void onItemSelected(AdapterView<?> parent, View view,
							int position, long id) {
						try {
							m.invoke(target, parent, view, position, id);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}

					public void onNothingSelected(AdapterView<?> parent) {
						try {
							// One method serves both callbacks, so it is forwarded here only when
							// it takes a single parameter. A four-parameter method receives only
							// selections, and a one-parameter method's selection calls fail and
							// are logged.
							if (m.getParameterTypes().length == 1)
								m.invoke(target, parent);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}
				};
				break;
			case ABS_LISTVIEW_ON_SCROLL :
				callback = new OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						try {
							// The same method also serves onScroll. Its parameter count decides
							// which of the two events reaches it, and the mismatched call is
							// logged as an exception.
							m.invoke(target, view, scrollState);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
						try {
							m.invoke(target, view, firstVisibleItem,
									visibleItemCount, totalItemCount);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}
				};
				break;
			case ABS_LISTVIEW_ON_RECYCLER :
				callback = new RecyclerListener() {
					// Called with each view as it moves to the scrap heap.
					public void onMovedToScrapHeap(View view) {
						try {
							m.invoke(target, view);
						} catch (Exception e) {
							Log.e(TAG, "", e);
						}
					}
				};
				break;
			// NONE has no listener, so the callback stays null and null is returned.
			case NONE :
				break;
		}
		return callback;
	}
}
