/*
 * A ListAdapter over a set of items whose type comes from viewClass, updated in two steps. Each
 * public update method calls getBuffer to install a fresh empty set, lets the subclass fill it and
 * decide in accept, and then, under lock, posts a task to the front of a main-looper handler. That
 * task either changes items and calls onUpdated, or only calls onChanged when nothing would
 * change. refreshAsync makes the same decision on a new thread. The Android adapter callbacks all
 * take lock and delegate to abstract hooks.
 */
package dornerix.android.context;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.Iterator;
import java.util.Set;

import dornerix.Logger;

/**
 * 有重复元素则不添加的容器定义的数据集ListAdapter
 */
public abstract class SetListAdapter extends BaseAdapter {
    /**
     * Current data shown by the list; it is an instance of viewClass and is changed by the posted
     * tasks on the main thread.
     */
    protected Set items;
    /**
     * Latest set from getBuffer; each task captures it when constructed, so a later swap does not
     * alter a task that is already posted.
     */
    Set buffer;
    /**
     * Guards buffer swaps, the dispatch decisions and every adapter callback below.
     */
    Object lock = new Object();
    private Context context;
    /**
     * Bound to the context's main looper, so every posted task runs on the main thread.
     */
    Handler handler;
    /**
     * Set class instantiated by reflection for items and for every buffer; it needs an accessible
     * no-argument constructor.
     */
    private Class viewClass;

    public SetListAdapter(Context context,
                          Class viewClass) throws IllegalAccessException, InstantiationException {
        this.context = context;
        handler = new Handler(context.getMainLooper());
        this.viewClass = viewClass;
        // Throws the declared reflection exceptions when viewClass cannot be instantiated, so no
        // adapter is built.
        this.items = (Set) viewClass.newInstance();
    }

    /**
     * release all resources
     */
    @SuppressWarnings("unchecked")
    public void release() {
        // Drops every pending task on this handler first, so none of them runs against the cleared
        // sets.
        handler.removeCallbacksAndMessages(null);
        synchronized (lock) {
            if (items != null) {
                this.items.clear();
            }

            if (buffer != null) {
                this.buffer.clear();
            }
        }
        this.context = null;
    }

    /**
     * 用新的数据集刷新视图
     * 
     * @param metrics  多一个间接的标志变量用于判断被执行的时机
     */
    @SuppressWarnings("unchecked")
    public final void refresh(final long metrics) {
        try {
            // accept runs outside the lock on the caller's thread; a false result posts nothing.
            if (accept(metrics, getBuffer())) {
                synchronized (lock) {
                    // An empty new set gives onChanged only; otherwise ReplaceTask hands both sets
                    // to SetUtils.update.
                    if (buffer.size() <= 0) {
                        // Front of queue: this task runs before messages already waiting, and a
                        // later front post runs before this one.
                        handler.postAtFrontOfQueue(new ChangedTask(this, metrics));
                    } else {
                        handler.postAtFrontOfQueue(new ReplaceTask(this, metrics));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            // A buffer that cannot be created is only logged, and no callback follows.
            Logger.error(e);
        } catch (InstantiationException e) {
            Logger.error(e);
        }
    }

    /**
     * 从数据集中移除新数据集中的条目 新数据集为空时只回调onChanged
     * 
     * @param metrics
     *            多一个间接的标志变量用于判断被执行的时机
     */
    @SuppressWarnings("unchecked")
    public final void removeItems(final long metrics) {
        try {
            if (accept(metrics, getBuffer())) {
                synchronized (lock) {
                    // An empty new set means there is nothing to remove, so only onChanged is
                    // reported.
                    if (buffer.size() <= 0) {
                        handler.postAtFrontOfQueue(new EmptyTask(this, metrics));
                    } else {
                        handler.postAtFrontOfQueue(new RemoveTask(this, metrics));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Logger.error(e);
        } catch (InstantiationException e) {
            Logger.error(e);
        }
    }

    /**
     * 重设数据集为新数据集
     *
     * @param metrics 多一个间接的标志变量用于判断被执行的时机
     */
    @SuppressWarnings("unchecked")
    public final void reset(final long metrics) {
        try {
            if (accept(metrics, getBuffer())) {
                synchronized (lock) {
                    // There is no emptiness check: ResetTask is posted even for an empty new set,
                    // and that leaves the items empty.
                    handler.postAtFrontOfQueue(new ResetTask(this, metrics));
                }
            }
        } catch (IllegalAccessException e) {
            Logger.error(e);
        } catch (InstantiationException e) {
            Logger.error(e);
        }
    }
    
    /**
     * 统计数据集更新的资格
     * 
     * @param metrics
     *            过滤指标
     * @param buffer
     *            新集合
     */
    @SuppressWarnings("unchecked")
    protected abstract boolean accept(long metrics, Set buffer);

    /**
     * 创建数据集条目对应的View
     * 
     * @param position
     *            条目位置
     * @param convertView
     *            可复用的View
     * @param parent
     *            父容器
     * @return 根元素是条目View的视图
     */
    protected abstract View createView(int position, View convertView, ViewGroup parent);

    /**
     * 根据位置计算条目的唯一标识
     * 
     * @param position
     *            条目位置
     * @return 条目唯一标识
     */
    protected abstract long computeItemId(int position);

    /**
     * 根据位置获取条目
     * 
     * @param position
     *            条目位置
     * @return 对应条目
     */
    protected abstract Object itemAt(int position);

    /**
     * 计算条目数
     * 
     * @return 条目数
     */
    protected abstract int computeCount();

    /**
     * 数据集已被修改并通知视图后回调
     */
    protected abstract void onUpdated(long metrics);
    
    /**
     * 数据集未被修改时回调
     */
    protected abstract void onChanged(long metrics);

    // ->->->->->-> Final method part
    /**
     * 返回当前数据集下标指定的数据条目 下标越界则返回null
     * 
     * @param index
     *            下标起始为0
     * @return 数据条目 或null
     */
    public final Comparable getComparableAt(int index) {
        synchronized (lock) {
            // Walks the set in its iteration order, counting from -1, so index 2 in {a,b,c} yields
            // c; negative or too large indexes fall through to null.
            int i = -1;
            Iterator iterator = items.iterator();
            while (iterator.hasNext()) {
                i++;
                if (i == index) {
                    return (Comparable) iterator.next();
                } else {
                    iterator.next();
                }
            }

            return null;
        }
    }

    /**
     * 返回当前数据集大小
     * 
     * @return 数据集大小
     */
    public final int getSize() {
        synchronized (lock) {
            return items.size();
        }
    }

    @Override
    public final int getCount() {
        // Subclass hooks run while holding lock, so they never interleave with a buffer swap or a
        // dispatch decision.
        synchronized (lock) {
            return computeCount();
        }
    }

    @Override
    public final Object getItem(int position) {
        synchronized (lock) {
            return itemAt(position);
        }
    }

    @Override
    public final long getItemId(int position) {
        synchronized (lock) {
            return computeItemId(position);
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        synchronized (lock) {
            return createView(position, convertView, parent);
        }
    }

    /**
     * 只保留数据集中同时存在于新数据集的条目
     * 
     * @param metrics
     *            过滤器标志
     */
    @SuppressWarnings("unchecked")
    public final void filter(final long metrics) {
        try {
            if (accept(metrics, getBuffer())) {
                synchronized (lock) {
                    // If the new set already holds every item, retaining changes nothing and only
                    // onChanged runs; this includes empty items. An empty new set with existing
                    // items posts RetainTask, which clears them.
                    if (buffer.containsAll(items)) {
                        handler.postAtFrontOfQueue(new AllContainedTask(this, metrics));
                    } else {
                        handler.postAtFrontOfQueue(new RetainTask(this, metrics));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Logger.error(e);
        } catch (InstantiationException e) {
            Logger.error(e);
        }
    }

    @Override
    public final void notifyDataSetChanged() {
        // Holds lock while observers are notified; any adapter call they make on this thread
        // re-enters the same lock.
        synchronized (lock) {
            super.notifyDataSetChanged();
        }
    }

    @Override
    public final void notifyDataSetInvalidated() {
        synchronized (lock) {
            super.notifyDataSetInvalidated();
        }
    }

    /**
     * 在后台线程中将新的数据集合并入现有集合
     * 
     * @param metrics 多一个间接的标志变量用于判断被执行的时机
     */
    public final void refreshAsync(final long metrics) {
        // Starts a new thread on every call; concurrent calls each swap the buffer and post their
        // own task.
        new RefreshThread(this, metrics).start();
    }

    /**
     * 将新的数据集合并入现有集合
     * 
     * @param time 标志变量
     */
    @SuppressWarnings("unchecked")
    public final void merge(final long time) {
        try {
            if (accept(time, getBuffer())) {
                synchronized (lock) {
                    // There is nothing to add when the new set is empty or fully contained in
                    // items, so only onChanged runs; otherwise MergeTask unions the sets.
                    if (buffer.size() <= 0 || items.containsAll(buffer)) {
                        handler.postAtFrontOfQueue(new FallbackChangedTask(this, time));
                    } else {
                        handler.postAtFrontOfQueue(new MergeTask(this, time));
                    }
                }
            }
        } catch (IllegalAccessException e) {
            Logger.error(e);
        } catch (InstantiationException e) {
            Logger.error(e);
        }
    }
    // <-<-<-<-<- Final method part

    // ->->->->->-> convenient method part
    protected final Context getContext() {
        // Null after release.
        return context;
    }

    protected final Handler getHandler() {
        return handler;
    }

    /**
     * @return 返回数据集缓冲区
     */
    @SuppressWarnings("unchecked")
    protected final Set getBuffer() throws IllegalAccessException, InstantiationException {
        // The new set is created outside lock and only the assignment is guarded; each call
        // replaces the previous buffer reference, though tasks already posted keep theirs.
        Set fresh = (Set) viewClass.newInstance();
        synchronized (lock) {
            buffer = fresh;
        }

        // Returned so accept fills the same instance that the dispatch checks and the tasks then
        // read.
        return fresh;
    }
    // <-<-<-<-<- convenient method part

}
