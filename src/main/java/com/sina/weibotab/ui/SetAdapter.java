/*
 * An abstract list adapter that keeps items unique and in insertion order, with subclasses
 * supplying getView. mObjects is the displayed list read by getCount, getItem and iterator. Once
 * the filter has run, mOriginalValues holds the full list and every mutation goes there under
 * mLock, so edits reach the display only when the filter publishes again. Duplicates are refused
 * by contains checks or removed by rebuilding through a LinkedHashSet. Each mutation notifies
 * unless setNotifyOnChange(false) was called; notifyDataSetChanged restores auto-notify, and the
 * delayed variant merges rapid requests through a Handler.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

public abstract class SetAdapter<T> extends BaseAdapter implements Iterable<T> {

    /**
     * Default delay in milliseconds for notifyDataSetChangedDelayed.
     */
    private static long DELAY_MILLS = 200;

    private static final int MSG_NOTIFY = 300;

    private ArrayFilter mFilter;
    private final Object mLock = new Object();
    private Context mContext;
    /**
     * When false, mutations skip notification until notifyDataSetChanged is called.
     */
    private boolean mNotifyOnChange = true;

    private List<T> mObjects;
    /**
     * Null until the first filtering pass; once set, it receives all mutations.
     */
    private ArrayList<T> mOriginalValues;
    /**
     * Scratch set reused by the bulk-add helpers; cleared at the start of each use, and its
     * insertion order gives the final list order.
     */
    private LinkedHashSet<T> mHelperSet = new LinkedHashSet<T>();

    public SetAdapter(Context context) {
        mContext = context;
        mObjects = new ArrayList<T>();
    }

    public SetAdapter(Context context, Collection<T> items) {
        this(context);
        mObjects.addAll(items);
    }

    public SetAdapter(Context context, T... items) {
        this(context);
        mObjects.addAll(Arrays.asList(items));
    }

    /**
     * Silently ignores an object that is already present; the contains check scans the whole list.
     */
    public void add(T object) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                if (!mOriginalValues.contains(object)) {
                    mOriginalValues.add(object);
                } else {
                    return;
                }
            }
        } else {
            if (!mObjects.contains(object)) {
                mObjects.add(object);
            } else {
                return;
            }
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    /**
     * Existing order is kept and only new items are appended; duplicates inside the collection
     * collapse as well. Example: [a,b] plus [b,c,c] gives [a,b,c].
     */
    public void addAll(Collection<? extends T> collection) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                addAllToArray(mOriginalValues, collection);
            }
        } else {
            addAllToArray(mObjects, collection);
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public void addAll(int location, Collection<? extends T> collection) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                insertAllToArray(mOriginalValues, location, collection);
            }
        } else {
            insertAllToArray(mObjects, location, collection);
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    /**
     * A null or empty array is a no-op and sends no notification.
     */
    public void addAll(int location, T... items) {
        if (items == null || items.length == 0) {
            return;
        }
        addAll(location, Arrays.asList(items));
    }

    public void addAll(T... items) {
        if (items != null && items.length > 0) {
            addAll(Arrays.asList(items));
        }
    }

    public void clear() {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.clear();
            }
        } else {
            mObjects.clear();
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public Context getContext() {
        return mContext;
    }

    /**
     * Counts the displayed list, which is the filtered subset after filtering.
     */
    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    public Filter getFilter() {
        if (mFilter == null) {
            mFilter = new ArrayFilter();
        }
        return mFilter;
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returns a copy of the displayed list, so changing it does not affect the adapter.
     */
    public List<T> getList() {
        List<T> array = new ArrayList<T>();
        for (T t : mObjects) {
            array.add(t);
        }
        return array;
    }

    public int getPosition(T item) {
        return mObjects.indexOf(item);
    }

    /**
     * index must be within 0..size or List.add throws; an object already present leaves the list
     * unchanged.
     */
    public void insert(T object, int index) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                if (!mOriginalValues.contains(object)) {
                    mOriginalValues.add(index, object);
                } else {
                    return;
                }
            }
        } else {
            if (!mObjects.contains(object)) {
                mObjects.add(index, object);
            } else {
                return;
            }
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public Iterator<T> iterator() {
        return mObjects.iterator();
    }

    /**
     * Besides notifying, turns auto-notify back on, so one call ends a batch begun with
     * setNotifyOnChange(false).
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        mNotifyOnChange = true;
    }

    public void notifyDataSetChangedDelayed() {
        notifyDataSetChangedDelayed(DELAY_MILLS);
    }

    /**
     * Dropping the pending message leaves only the latest request. Example: three calls 50 ms
     * apart with the default 200 ms produce one refresh, 200 ms after the last call.
     */
    public void notifyDataSetChangedDelayed(long mills) {
        mHandler.removeMessages(MSG_NOTIFY);
        mHandler.sendEmptyMessageDelayed(MSG_NOTIFY, mills);
    }

    /**
     * An index outside 0..size-1 throws from the underlying list.
     */
    public void remove(int index) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.remove(index);
            }
        } else {
            mObjects.remove(index);
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public void remove(T object) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.remove(object);
            }
        } else {
            mObjects.remove(object);
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public void removeAll(Collection<T> collection) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.removeAll(collection);
            }
        } else {
            mObjects.removeAll(collection);
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public void removeAll(T... array) {
        if (array != null && array.length > 0) {
            removeAll(Arrays.asList(array));
        }
    }

    /**
     * Does nothing if the object is anywhere in the list, even already at this index.
     */
    public void replace(int index, T object) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                if (!mOriginalValues.contains(object)) {
                    mOriginalValues.set(index, object);
                } else {
                    return;
                }
            }
        } else {
            if (!mObjects.contains(object)) {
                mObjects.set(index, object);
            } else {
                return;
            }
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public void retainAll(Collection<T> collection) {
        if (mOriginalValues != null) {
            synchronized (mLock) {
                mOriginalValues.retainAll(collection);
            }
        } else {
            mObjects.retainAll(collection);
        }
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    public void retainAll(T... array) {
        if (array != null && array.length > 0) {
            retainAll(Arrays.asList(array));
        }
    }

    public void setNotifyOnChange(boolean notifyOnChange) {
        mNotifyOnChange = notifyOnChange;
    }

    public void sort(Comparator<? super T> comparator) {
        // Sorts only the displayed list; mOriginalValues, if it exists, keeps its own order.
        Collections.sort(mObjects, comparator);
        if (mNotifyOnChange)
            super.notifyDataSetChanged();
    }

    /**
     * Rebuilds the list through the ordered set: old items first, then unseen new ones.
     */
    private void addAllToArray(List<T> array, Collection<? extends T> collection) {
        mHelperSet.clear();
        mHelperSet.addAll(array);
        mHelperSet.addAll(collection);
        array.clear();
        array.addAll(mHelperSet);
    }

    /**
     * Inserts the new items at location, keeping the list unique. Items before location keep their
     * places, and an existing item after location moves up to the insertion point. Example:
     * [a,b,c] at 1 with [c,d] gives [a,c,d,b]; at 0 it gives [c,d,a,b].
     */
    private void insertAllToArray(List<T> array, int location, Collection<? extends T> collection) {
        if (location < 0 || location > array.size()) {
            // Valid range is 0..size inclusive; size means append.
            throw new IndexOutOfBoundsException();
        }
        if (location == array.size()) {
            addAllToArray(array, collection);
        } else {
            mHelperSet.clear();
            if (location == 0) {
                mHelperSet.addAll(collection);
                mHelperSet.addAll(array);
            } else {
                mHelperSet.addAll(array.subList(0, location));
                mHelperSet.addAll(collection);
                mHelperSet.addAll(array.subList(location, array.size()));
            }
            array.clear();
            array.addAll(mHelperSet);
        }
    }

    protected void hardwareView(View view) {
        // Hardware layers are only set on API levels above Gingerbread MR1, the last level without
        // View.setLayerType.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

    public abstract View getView(int position, View convertView, ViewGroup parent);

    /**
     * Created with the constructing thread's Looper, so the adapter must be built on a thread that
     * has one.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_NOTIFY:
                    notifyDataSetChanged();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * performFiltering runs off the UI thread, which is why the shared list is copied under mLock
     * there.
     */
    private class ArrayFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence prefix) {
            FilterResults results = new FilterResults();

            // The first pass snapshots the current displayed list as the full list that later
            // filters read.
            if (mOriginalValues == null) {
                synchronized (mLock) {
                    mOriginalValues = new ArrayList<T>(mObjects);
                }
            }

            // An empty or null prefix restores a copy of the full list.
            if (prefix == null || prefix.length() == 0) {
                synchronized (mLock) {
                    ArrayList<T> list = new ArrayList<T>(mOriginalValues);
                    results.values = list;
                    results.count = list.size();
                }
            } else {
                // Matching ignores case, testing the item's whole toString and then each
                // space-separated word. Example: "Hello World" matches prefix "wo" through its
                // second word.
                String prefixString = prefix.toString().toLowerCase();

                final ArrayList<T> values;
                synchronized (mLock) {
                    values = new ArrayList<T>(mOriginalValues);
                }
                final int count = values.size();
                final ArrayList<T> newValues = new ArrayList<T>(count);

                for (int i = 0; i < count; i++) {
                    final T value = values.get(i);
                    final String valueText = value.toString().toLowerCase();

                    if (valueText.startsWith(prefixString)) {
                        newValues.add(value);
                    } else {
                        // Splits on single spaces only, so words separated by tabs or newlines are
                        // not tested separately.
                        final String[] words = valueText.split(" ");
                        final int wordCount = words.length;

                        for (int k = 0; k < wordCount; k++) {
                            if (words[k].startsWith(prefixString)) {
                                newValues.add(value);
                                break;
                            }
                        }
                    }
                }

                results.values = newValues;
                results.count = newValues.size();
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // noinspection unchecked
            mObjects = (List<T>) results.values;
            if (results.count > 0) {
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }
}
