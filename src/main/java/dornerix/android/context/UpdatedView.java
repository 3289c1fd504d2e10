/*
 * Views that redraw from one SetAdapter item and can release resources.
 */
package dornerix.android.context;

import dornerix.aop.PerformanceTest;

public interface UpdatedView<T extends Comparable<T>> {

	public void recycleRes();

	public abstract @PerformanceTest void updateView(T data, SetAdapter<T> listAdapter);
}
