/*
 * A pool of views of one class, each built by reflection through its public single-Context
 * constructor. obtain moves a pooled view, or a newly built one when the pool is empty, into the
 * in-use set; recycle moves an in-use view back. Both sets are plain HashSets with no locking.
 * After release both are null, so obtain and recycle must not be called again.
 */
package dornerix.android.context;

import android.content.Context;
import android.view.View;

import java.lang.reflect.Constructor;
import java.util.HashSet;
import java.util.Iterator;

import dornerix.Logger;

/**
 * @NotThreadSafe
 */
public final class ViewRecycler {

    private Constructor viewConstructor;
    private Context context;
    private HashSet inUse;
    private HashSet pool;

    /**
     * Constructor
     * 
     * @param viewClass View的类
     * @param context 上下文
     * @param capacity 初始容量
     */
    public ViewRecycler(Class viewClass, Context context, int capacity) {
        this.inUse = new HashSet(capacity);
        this.pool = new HashSet(capacity);
        this.context = context;

        try {
            // A missing Context constructor is rethrown unchecked, so construction fails.
            viewConstructor = viewClass.getConstructor(Context.class);
            if (!viewConstructor.isAccessible()) {
                viewConstructor.setAccessible(true);
            }

        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }

        // Prefills capacity views; a failure building any one of them aborts construction.
        for (int i = 0; i < capacity; i++) {
            try {
                pool.add((View) viewConstructor.newInstance(context));
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
    }

    public View obtain() {
        View target;
        Iterator itr = pool.iterator();

        if (itr.hasNext()) {
            // HashSet iteration has no particular order, so any pooled view may be returned.
            target = (View) itr.next();
            inUse.add(target);
            itr.remove();
        } else {
            try {
                target = (View) viewConstructor.newInstance(context);
                inUse.add(target);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }

        return target;
    }

    /**
     * 尝试回收View
     * 
     * @param target
     *            View的实例
     * @return 成败与否
     */
    public boolean recycle(View target) {
        // Only views handed out by obtain and not yet recycled are accepted; a second recycle of
        // the same view returns false.
        if (inUse.remove(target)) {
            pool.add(target);

            return true;
        } else {
            Logger.error("fail to recycle!");

            return false;
        }
    }

    public void release() {
        if (inUse != null) {
            inUse.clear();
            inUse = null;
        }

        if (pool != null) {
            pool.clear();
            pool = null;
        }

        context = null;
        viewConstructor = null;
    }
}
