/*
 * Keeps the items an AdapterView shows and notifies observers after each change, while subclasses
 * supply the views through getView. The view reads items through getCount, getItem and iterator.
 * originalItems stays null until ItemFilter first runs; from then on every modifying method
 * changes it, while items holds the last filter result. Changes made after filtering therefore
 * appear only when the filter publishes again, except sort, which reorders both lists.
 * setNotifyEnabled(false) pauses notification until the next notifyDataSetChanged, including the
 * delayed one NotifyHandler delivers.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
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

/**
 * An adapter that provides views for each item in a data list.
 * 
 * <p>
 * The ListDataAdapter provides additional support for the following methods:
 * {@link #add(Object)}, {@link #getCount()}, {@link #getItem(int)}, {@link #remove(Object)}, {@link #sort(Comparator)}
 * and {@link #indexOfItem(Object)}.
 * </p>
 * 
 * <p>
 * Once filtering has started, the modifying methods work on an unfiltered copy of the data while the displayed list
 * holds the filter result.
 * </p>
 */
public abstract class ListDataAdapter extends BaseAdapter implements Iterable {
    /**
     * Message code for postNotify; NotifyHandler tests the same literal 300, so the two must
     * change together.
     */
    private static final int MSG_NOTIFY_CHANGED = 300;

    /** Default delay for {@link #notifyDelayed()} */
    private static long notifyDelayMs = 200;

    /** List of items currently displayed */
    List items;
    /** Unfiltered copy of the items, created when filtering starts */
    ArrayList originalItems;

    /** Context */
    private Context context;
    /** Filter for data */
    private ItemFilter filter;

    /** Temporary set for merging data */
    private LinkedHashSet scratchSet = new LinkedHashSet();

    /** Lock used for synchronization */
    final Object lock = new Object();

    /** Whether or not notifyDataSetChanged is going to be called on modifying methods, true by default */
    private boolean notifyEnabled = true;

    /** Handler for delayed UI updates */
    private Handler notifyHandler = new NotifyHandler(this);

    /**
     * Starts with an empty ArrayList. The other constructors chain here and then append without
     * dropping duplicates, unlike addAll.
     */
    public ListDataAdapter(Context context) {
        this.context = context;
        items = new ArrayList();
    }

    public ListDataAdapter(Context context, Collection newItems) {
        this(context);
        items.addAll(newItems);
    }

    public ListDataAdapter(Context context, Object... newItems) {
        this(context);
        items.addAll(Arrays.asList(newItems));
    }

    /**
     * Skips an object already present by equals, so adding it twice leaves one copy. After
     * filtering, both the check and the append use originalItems, so the new item is not displayed
     * until the filter runs again.
     */
    public void add(Object object) {
        if (originalItems != null) {
            synchronized (lock) {
                if (!originalItems.contains(object)) {
                    originalItems.add(object);
                    if (notifyEnabled) {
                        super.notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (!items.contains(object)) {
                items.add(object);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Merges through replaceContents instead of appending: new items already present are dropped,
     * and duplicates already in the list collapse to their first position.
     */
    public void addAll(Collection newItems) {
        if (originalItems != null) {
            synchronized (lock) {
                replaceContents(originalItems, newItems);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        } else {
            replaceContents(items, newItems);
            if (notifyEnabled) {
                super.notifyDataSetChanged();
            }
        }
    }

    /**
     * The index is checked against the list being changed, which is originalItems once filtering
     * has begun, and an out-of-range index throws IndexOutOfBoundsException.
     */
    public void insertAll(int index, Collection newItems) {
        if (originalItems != null) {
            synchronized (lock) {
                insertInto(originalItems, index, newItems);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        } else {
            insertInto(items, index, newItems);
            if (notifyEnabled) {
                super.notifyDataSetChanged();
            }
        }
    }

    /**
     * Null or empty varargs return at once, so no notification is sent.
     */
    public void insertItems(int index, Object... newItems) {
        if (newItems == null || newItems.length == 0) {
            return;
        }
        insertAll(index, Arrays.asList(newItems));
    }

    public void addItems(Object... newItems) {
        if (newItems == null || newItems.length <= 0) {
            return;
        }
        addAll(Arrays.asList(newItems));
    }

    /**
     * Once filtering has started, only originalItems is cleared, so the displayed list keeps its
     * filtered items until the filter runs again.
     */
    public void clear() {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.clear();
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        } else {
            items.clear();
            if (notifyEnabled) {
                super.notifyDataSetChanged();
            }
        }
    }

    public Context getContext() {
        return context;

    }

    /**
     * Counts the displayed list, which after filtering is the filter result rather than the full
     * data.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getView(position, convertView, parent);
    }

    /**
     * Returns a filter that can be used to constrain data with a filtering pattern.
     * 
     * @return a filter used to constrain data
     */
    public Filter getFilter() {
        if (filter == null) {
            filter = new ItemFilter(this);
        }
        return filter;
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    /**
     * The position itself serves as the id, so an item's id shifts when items are inserted or
     * removed before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Copies the displayed list element by element, so changes to the copy do not reach the
     * adapter.
     */
    public List getItemsCopy() {
        List result = new ArrayList();
        for (Object item : items) {
            result.add(item);
        }
        return result;
    }

    public int indexOfItem(Object object) {
        return items.indexOf(object);
    }

    /**
     * Unlike insertAll, this skips a duplicate instead of moving it, and the index goes straight
     * to List.add.
     */
    public void insert(Object object, int index) {
        if (originalItems != null) {
            synchronized (lock) {
                if (!originalItems.contains(object)) {
                    originalItems.add(index, object);
                    if (notifyEnabled) {
                        super.notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (!items.contains(object)) {
                items.add(index, object);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * @see java.lang.Iterable#iterator()
     */
    @Override
    public Iterator iterator() {
        return items.iterator();
    }

    /**
     * Besides notifying, this turns notification back on, which ends a setNotifyEnabled(false)
     * batch. The modifying methods call super directly so they do not reset the flag.
     */
    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        notifyEnabled = true;
    }

    public void notifyDelayed() {
        postNotify(notifyDelayMs);
    }

    /**
     * Removing the pending message first coalesces calls: three calls 50 ms apart with a 200 ms
     * delay give one notification 200 ms after the last call.
     */
    public void postNotify(long delay) {
        // Remove older notify requests
        notifyHandler.removeMessages(MSG_NOTIFY_CHANGED);
        notifyHandler.sendEmptyMessageDelayed(MSG_NOTIFY_CHANGED, delay);
    }

    /**
     * After filtering, the index addresses originalItems, not the displayed positions that getItem
     * uses.
     */
    public void removeAt(int index) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.remove(index);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        } else {
            items.remove(index);
            if (notifyEnabled) {
                super.notifyDataSetChanged();
            }
        }
    }

    public void remove(Object object) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.remove(object);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        } else {
            items.remove(object);
            if (notifyEnabled) {
                super.notifyDataSetChanged();
            }
        }
    }

    public void removeAll(Collection objects) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.removeAll(objects);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        } else {
            items.removeAll(objects);
            if (notifyEnabled) {
                super.notifyDataSetChanged();
            }
        }
    }

    public void removeItems(Object... objects) {
        if (objects == null || objects.length <= 0) {
            return;
        }
        removeAll(Arrays.asList(objects));
    }

    /**
     * Does nothing when an equal item is already anywhere in the list, including at this index, so
     * setting an element to an equal value changes nothing.
     */
    public void set(int index, Object item) {
        if (originalItems != null) {
            synchronized (lock) {
                if (!originalItems.contains(item)) {
                    originalItems.set(index, item);
                    if (notifyEnabled) {
                        super.notifyDataSetChanged();
                    }
                }
            }
        } else {
            if (!items.contains(item)) {
                items.set(index, item);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        }
    }

    public void retainAll(Collection objects) {
        if (originalItems != null) {
            synchronized (lock) {
                originalItems.retainAll(objects);
                if (notifyEnabled) {
                    super.notifyDataSetChanged();
                }
            }
        } else {
            items.retainAll(objects);
            if (notifyEnabled) {
                super.notifyDataSetChanged();
            }
        }
    }

    public void retainItems(Object... objects) {
        if (objects == null || objects.length <= 0) {
            return;
        }
        retainAll(Arrays.asList(objects));
    }

    /**
     * With false, the modifying methods change data silently until notifyDataSetChanged runs,
     * either called directly or through postNotify.
     */
    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }

    /**
     * Sorts both lists, so the displayed order changes at once.
     */
    public void sort(Comparator comparator) {
        if (originalItems != null) {
            synchronized (lock) {
                Collections.sort(originalItems, comparator);
            }
        }
        Collections.sort(items, comparator);
        if (notifyEnabled) {
            super.notifyDataSetChanged();
        }
    }

    /** Merges the new items into the list, dropping duplicates while keeping order */
    private void replaceContents(List items, Collection newItems) {
        // Works through the shared scratchSet, whose insertion order keeps the old items first and
        // then the unseen new ones: [a, b, a] merged with [b, c] gives [a, b, c].
        scratchSet.clear();
        scratchSet.addAll(items);
        scratchSet.addAll(newItems);
        items.clear();
        items.addAll(scratchSet);
    }

    /** Inserts the new items at the index, dropping duplicates while keeping order */
    private void insertInto(List items, int index, Collection newItems) {
        // An index equal to the size is allowed and means append.
        if (index < 0 || index > items.size()) {
            throw new IndexOutOfBoundsException();
        }
        if (index == items.size()) {
            replaceContents(items, newItems);
        } else {
            scratchSet.clear();
            // Index 0 puts the new items first, so an existing item that is also new moves to the
            // front: [a, b] with [b, x] gives [b, x, a].
            if (index == 0) {
                scratchSet.addAll(newItems);
                scratchSet.addAll(items);
            } else {
                // The prefix goes in first, so a new item already in it keeps its place: [a, b, c]
                // at index 2 with [a, x] gives [a, b, x, c].
                scratchSet.addAll(items.subList(0, index));
                scratchSet.addAll(newItems);
                scratchSet.addAll(items.subList(index, items.size()));
            }
            items.clear();
            items.addAll(scratchSet);
        }
    }

    @Override
    public abstract View getView(int position, View convertView, ViewGroup parent);

    protected void enableHardwareLayer(View view) {
        // setLayerType exists from API level 11, hence the SDK_INT > 10 guard; older devices skip
        // the call.
        if (Build.VERSION.SDK_INT > 10) {
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }
    }

}
