/*
 * Finds views by id or tag, first in the reference view's subtree and then from its root, and
 * produces text dumps of a view tree. dumpTreeNode names each node by its child-index path, such
 * as root, root-0 and root-0-2, and can store that path as the tag of untagged nodes.
 * findViewByPath then looks a node up by the same path. The describe methods render id, tag,
 * layout size and visibility for those dumps.
 */
package dornerix.android.view;

import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import java.util.regex.Pattern;

import dornerix.Checks;
import dornerix.StringUtils;

public final class ViewUtils {

    public static View findView(View reference, int id) {
        View target = reference.findViewById(id);
        // Falls back to a search from the top of reference's hierarchy when the id is not found
        // under reference.
        return target == null ? reference.getRootView().findViewById(id) : target;
    }

    public static View findViewByPath(View reference, CharSequence path) {
        Checks.checkNotNull(reference);

        // Accepts only digits joined by hyphens, such as 0-2-1, which maps to the tag root-0-2-1
        // set by dumpTreeNode; the root node itself, tagged root, cannot be reached here.
        if (StringUtils.isEmpty(path) || !Pattern.matches("\\d+(-\\d+)*", path)) {
            return null;
        }

        return findViewByTag(reference, "root-" + path);
    }

    public static View findViewByTag(View reference, Object tag) {
        View target = reference.findViewWithTag(tag);
        return target == null ? reference.getRootView().findViewWithTag(tag) : target;
    }

    /**
     * false if view is GONE OR INVISIBLE OR NOT_FOUND; searches the view itself, then its root view
     */
    public static boolean isVisibleById(View reference, int id) {
        View target = findView(reference, id);

        return target != null && target.getVisibility() == View.VISIBLE;
    }

    public static boolean isVisibleByTag(View reference, Object tag) {
        View target = findViewByTag(reference, tag);

        return target != null && target.getVisibility() == View.VISIBLE;
    }

    public static String dumpTree(View target, boolean tagNodes) {
        // Dumps class names only; tagNodes decides whether untagged nodes receive their path as a
        // tag.
        return dumpTreeNode(target, null, false, tagNodes);
    }

    /**
     * Maps the three visibility constants to their names for describeView.
     */
    public static final SparseArray visibilityNames;

    static {
        visibilityNames = new SparseArray(3);
        visibilityNames.append(View.GONE, "GONE");
        visibilityNames.append(View.VISIBLE, "VISIBLE");
        visibilityNames.append(View.INVISIBLE, "INVISIBLE");
    }

    public static String describeVisibilities() {
        StringBuilder buffer = new StringBuilder();

        buffer.append("[");
        buffer.append("GONE:").append(View.GONE);
        buffer.append(", VISIBLE:").append(View.VISIBLE);
        buffer.append(", INVISIBLE:").append(View.INVISIBLE);
        buffer.append("]");

        return buffer.toString();
    }

    public static String dumpAndTag(View target, boolean tagNodes) {
        // Same walk as dumpTree, but adds describeView details for each node; tagging is still
        // controlled by tagNodes.
        return dumpTreeNode(target, null, true, tagNodes);
    }

    public static String describeView(View target) {
        Checks.checkNotNull(target);

        StringBuilder buffer = new StringBuilder();

        buffer.append("{");
        // NO_ID, which is -1, prints as ffffffff.
        buffer.append("id:0x").append(Integer.toHexString(target.getId()));
        buffer.append(" tag:").append(target.getTag());

        ViewGroup.LayoutParams layoutParams = target.getLayoutParams();
        buffer.append(" size:").append(describeLayoutParams(layoutParams));

        buffer.append(" visibility:").append((String) visibilityNames.get(target.getVisibility()));
        buffer.append("}");

        return buffer.toString();
    }

    public static String describeLayoutParams(ViewGroup.LayoutParams layoutParams) {
        StringBuilder buffer = new StringBuilder();

        buffer.append("{");

        // Missing layout params print as empty braces.
        if (layoutParams != null) {
            buffer.append("width:").append(describeSize(layoutParams.width));
            buffer.append(" height:").append(describeSize(layoutParams.height));
        }
        
        buffer.append("}");

        return buffer.toString();
    }
    
    public static void detach(View view) {
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
    
    public static void noOp(View v) { }

    private static String dumpTreeNode(View target, String path, boolean visibility, boolean nodeIdentified) {
        Checks.checkNotNull(target);

        StringBuilder buffer = new StringBuilder();

        // A null or empty path marks the top call; it becomes root with no indent.
        if (StringUtils.isEmpty(path)) {
            path = "root";
        } else {
            // The indent is two spaces per hyphen, so root-0-2 is indented four spaces.
            int level = StringUtils.countChar(path, '-');
            for (int i = 0; i < level; i++) {
                buffer.append("  ");
            }
        }

        buffer.append(path).append(" : ");
        String childrenPathPrefix = path + "-";

        // Existing tags are kept, so those nodes cannot be found by path later.
        if (nodeIdentified && target.getTag() == null) {
            target.setTag(path);
        }

        buffer.append(target.getClass().getName()).append(visibility ? describeView(target) : "");

        // Children of AdapterView subclasses are not walked.
        if (target instanceof ViewGroup && !(target instanceof AdapterView<?>)) {
            ViewGroup parent = (ViewGroup) target;

            for (int i = 0, length = parent.getChildCount(); i < length; i++) {
                View child = parent.getChildAt(i);
                // The child's index is appended to this node's path, so the third child of root-0
                // is root-0-2.
                String childPath = childrenPathPrefix + i;

                buffer.append("\n").append(dumpTreeNode(child, childPath, visibility, nodeIdentified));
            }
        }

        return buffer.toString();
    }

    /**
     * MATCH_PARENT prints as FILL, WRAP_CONTENT as WRAP, and any other value as its number.
     */
    private static String describeSize(int size) {
        return size == ViewGroup.LayoutParams.MATCH_PARENT ? "FILL" : 
            (size == ViewGroup.LayoutParams.WRAP_CONTENT ? "WRAP" : String.valueOf(size));
    }
}
