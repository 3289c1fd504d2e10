/*
 * Set algebra on raw Sets: each operation copies its first argument into a new HashSet and edits
 * the copy, so the inputs are never changed and results carry no ordering. symmetricDifference is
 * composed from union, intersection and difference.
 */
package dornerix;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.SortedSet;

public class SetUtils {

    public static Set symmetricDifference(Set set1, Set set2) {
        Set setIntersection = intersection(set1, set2);
        Set setUnion = union(set1, set2);
        // Elements in exactly one set: {1,2,3} and {2,3,4} give union {1,2,3,4}, intersection
        // {2,3}, result {1,4}.
        return difference(setUnion, setIntersection);
    }

    public static Set difference(Set set1, Set set2) {
        Set setDifference = new HashSet<Object>(set1);
        setDifference.removeAll(set2);
        return setDifference;
    }

    /**
     * Walks the sorted set's iterator from the start, so cost grows with the index; index 2 of {a,
     * b, c, d} returns c.
     */
    public static Object elementAt(int index, SortedSet set) {
        if (set == null) {
            throw new NullPointerException("set is null!");
        }
        if (index >= set.size() || index < 0) {
            throw new IndexOutOfBoundsException("index isn't in bounds of set!");
        }
        Iterator iter = set.iterator();
        Object result = null;
        for (int i = -1; iter.hasNext();) {
            ++i;
            result = iter.next();
            if (i == index) {
                break;
            }
        }
        return result;
    }

    public static Set intersection(Set set1, Set set2) {
        Set intersection = new HashSet<Object>(set1);
        intersection.retainAll(set2);
        return intersection;
    }

    public static Set union(Set set1, Set set2) {
        Set unionSet = new HashSet<Object>(set1);
        unionSet.addAll(set2);
        return unionSet;
    }
}
