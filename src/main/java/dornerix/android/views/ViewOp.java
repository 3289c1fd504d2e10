/*
 * View lookup and debug-print helpers. $id and $tag search the given view's subtree first, then
 * the whole tree from its root view. printAllChildrenInfo walks a view tree depth-first and labels
 * each view by its path, e.g. "root-0-2" for the third child of the first child. When addTag is
 * set, that label is stored as the tag of any untagged view, so $stag can find it later by the
 * numeric part alone.
 */
package dornerix.android.views;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.regex.Pattern;

import dornerix.Asserts;
import dornerix.TextUtil;

/**
 * ViewOp
 */
public final class ViewOp {

	/**
	 * Maps the three visibility ints to names for printViewInfo; any other value prints as null.
	 */
	public static final SparseArray<String>	VISIBILITY_ARRAY	= new SparseArray<String>(3);
	static {
		VISIBILITY_ARRAY.append(View.GONE, "GONE");
		VISIBILITY_ARRAY.append(View.VISIBLE, "VISIBLE");
		VISIBILITY_ARRAY.append(View.INVISIBLE, "INVISIBLE");
	}

	/**
	 * Falls back to the root view so siblings outside v's own subtree can still be found; returns
	 * null if neither search matches.
	 */
	public static View $id(View v, int id) {
		View target = v.findViewById(id);

		if (target == null) {
			target = v.getRootView().findViewById(id);
		}

		return target;
	}

	/**
	 * 按层次编号(如"1-3-1")查找View, 实际查找的Tag为"root-"加上该编号,
	 * <br>
	 * 即{@link #printChildrenInfo(View, boolean)}或{@link #printDetailChildrenInfo(View, boolean)}
	 * 在addTag为true时为未有Tag的View所设置的Tag
	 */
	public static View $stag(View v, CharSequence tag) {
		Asserts.notNull(v);

		// Only digits joined by dashes pass, e.g. "1-3-1" looks up tag "root-1-3-1"; an empty
		// string, "root-1" or "1-" returns null.
		return TextUtil.isEmpty(tag) || !Pattern.matches("\\d+(-\\d+)*", tag) ? null
				: $tag(v, "root-" + tag);
	}

	public static View $tag(View v, Object tag) {
		View target = v.findViewWithTag(tag);

		if (target == null) {
			target = v.getRootView().findViewWithTag(tag);
		}

		return target;
	}

	public static boolean isViewExistAndVisible(View v, int id) {

		View target = $id(v, id);

		return target != null && target.getVisibility() == View.VISIBLE;
	}

	public static boolean isViewExistAndVisible(View v, Object tag) {

		View target = $tag(v, tag);

		return target != null && target.getVisibility() == View.VISIBLE;
	}

	public static String printChildrenInfo(View v, boolean addTag) {

		return printAllChildrenInfo(v, null, false, addTag);
	}

	public static String printConstantViewVisibility() {

		StringBuilder sb = new StringBuilder();
		sb.append("[");
		sb.append("GONE:").append(View.GONE);
		sb.append(", VISIBLE:").append(View.VISIBLE);
		sb.append(", INVISIBLE:").append(View.INVISIBLE);
		sb.append("]");

		return sb.toString();
	}

	public static String printDetailChildrenInfo(View v, boolean addTag) {

		return printAllChildrenInfo(v, null, true, addTag);
	}

	public static String printViewInfo(View v) {

		Asserts.notNull(v);

		StringBuilder sb = new StringBuilder();
		sb.append("{");

		// The id prints as hex, so a view with no id shows its NO_ID value in hex.
		sb.append("id:0x").append(Integer.toHexString(v.getId()));

		sb.append(" tag:").append(v.getTag());

		ViewGroup.LayoutParams params = v.getLayoutParams();
		sb.append(" size:").append(printViewSize(params));

		sb.append(" visibility:").append(VISIBILITY_ARRAY.get(v.getVisibility()));
		sb.append("}");

		return sb.toString();
	}


	public static String printViewSize(ViewGroup.LayoutParams params) {

		StringBuilder sb = new StringBuilder();
		sb.append("{");

		if (params != null) {
			sb.append("width:").append(printViewSizeHelper(params.width));
			sb.append(" height:").append(printViewSizeHelper(params.height));
		}

		sb.append("}");

		return sb.toString();
	}

	public static void removeView(View v) {
		if (v.getParent() != null) {
			ViewGroup parent = (ViewGroup) v.getParent();
			parent.removeView(v);
		}
	}

	public static void replaceView(View v) {
	}

	/**
	 * A null or empty layer marks the top call and becomes "root"; each child gets layer + "-" +
	 * its index.
	 */
	private static String printAllChildrenInfo(View v, String layer, boolean detail, boolean addTag) {

		Asserts.notNull(v);

		StringBuilder sb = new StringBuilder();
		if (TextUtil.isEmpty(layer)) {
			layer = "root";
		} else {
			// Indents two spaces per dash, so "root-0-2" gets four spaces; the root line gets
			// none.
			int len = TextUtil.showCount(layer, '-');
			for (int i = 0; i < len; i++) {
				sb.append("  ");
			}
		}

		sb.append(layer).append(" : ");

		String childrenLayer = new StringBuilder(String.valueOf(layer)).append("-").toString();

		// Views that already have a tag keep it, so only untagged views receive their label.
		if (addTag && (v.getTag() == null)) {
			v.setTag(layer);
		}

		sb.append(v.getClass().getName()).append(detail ? printViewInfo(v) : "");

		// Non-group views and AdapterViews end the recursion, so adapter rows are never listed.
		if (!(v instanceof ViewGroup) || (v instanceof AdapterView)) {
			return sb.toString();
		}

		ViewGroup vg = (ViewGroup) v;
		int count = vg.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = vg.getChildAt(i);
			sb.append("\n").append(
					printAllChildrenInfo(child,
							new StringBuilder(String.valueOf(childrenLayer)).append(i).toString(),
							detail, addTag));
		}

		return sb.toString();
	}

	private static String printViewSizeHelper(int size) {
		// FILL_PARENT and WRAP_CONTENT print as words; any other value prints as its pixel number.
		return size == ViewGroup.LayoutParams.FILL_PARENT ? "FILL"
				: size == ViewGroup.LayoutParams.WRAP_CONTENT ? "WRAP" : String.valueOf(size);
	}

}
