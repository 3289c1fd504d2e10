/*
 * Filters a ListDataAdapter's items by a text prefix. On its first run performFiltering snapshots
 * the full list into adapter.originalItems, and every run matches copies taken under adapter.lock.
 * publishResults then swaps the result into adapter.items, the list the view reads.
 */
package com.sina.weibotab.ui;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class ItemFilter extends Filter {
    final ListDataAdapter adapter;

    ItemFilter(ListDataAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence prefix) {
        FilterResults results = new FilterResults();

        // Only the first run takes the snapshot; later runs filter the same originalItems, which
        // the adapter's modifying methods keep updating.
        if (adapter.originalItems == null) {
            synchronized (adapter.lock) {
                adapter.originalItems = new ArrayList(adapter.items);
            }
        }

        // A null or empty prefix restores a copy of the full list.
        if (prefix == null || prefix.length() == 0) {
            synchronized (adapter.lock) {
                ArrayList list = new ArrayList(adapter.originalItems);
                results.values = list;
                results.count = list.size();
            }
        } else {
            // Both the prefix and each value are lowercased, so matching ignores case.
            String prefixString = prefix.toString().toLowerCase();

            ArrayList items;
            synchronized (adapter.lock) {
                items = new ArrayList(adapter.originalItems);
            }
            // Matching runs on a copy outside the lock, so adapter changes made meanwhile are not
            // seen until the next run.
            int count = items.size();

            ArrayList newValues = new ArrayList(count);

            for (int i = 0; i < count; i++) {
                Object value = items.get(i);
                String valueText = value.toString().toLowerCase();

                // First match against the whole, non-splitted value
                if (valueText.startsWith(prefixString)) {
                    newValues.add(value);
                } else {
                    // Falls back to single words: for the prefix "wo", "Hello World" fails the
                    // whole-text test but its word "world" matches. Extra spaces leave empty
                    // words, and those never match a non-empty prefix.
                    final String[] words = valueText.split(" ");
                    final int wordCount = words.length;

                    // Start at index 0, in case valueText starts with space(s)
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

    // NOTE: this function is *always* called from the UI thread.
    @SuppressWarnings("unchecked")
    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        // The displayed list becomes the result list itself, and an empty result invalidates the
        // data set instead of reporting a change.
        adapter.items = (List) results.values;
        if (results.count > 0) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.notifyDataSetInvalidated();
        }
    }
}
