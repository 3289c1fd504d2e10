/*
 * Builds completion suggestions for typed text from the adapter's name list and publishes them as
 * the adapter's items, with the current user, when set, put first.
 */
package com.sina.weibotab.ui;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

class UserNameFilter extends Filter {

	final UserNameAdapter adapter;

	UserNameFilter(UserNameAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		// Ensures items is a list before its size is read below.
		if (adapter.items == null) {
			adapter.items = new ArrayList();
		}
		// An empty constraint leaves values null and count 0; publishResults then stores that null
		// as items and invalidates the data set.
		if (!TextUtils.isEmpty(constraint)) {
			int size = adapter.items.size();
			ArrayList filteredItems = new ArrayList(size);
			String text = constraint.toString();
			int index = text.lastIndexOf("@");
			int length = text.length();
			// Text after the last @ filters the names: for "ab@c", names beginning with "@c" such
			// as "@cd" become "ab@cd".
			if (index >= 0) {
				String domain = text.substring(index, length);
				String prefix = text.substring(0, index);
				for (final Iterator iterator = adapter.names
						.iterator(); iterator.hasNext();) {
					String name = (String) iterator.next();
					if (name.startsWith(domain)) {
						filteredItems.add(new StringBuilder().append(prefix)
								.append(name).toString());
					}
				}
			} else {
				// Without an @, every name is appended to the whole text, e.g. "ab" with "@cd"
				// gives "ab@cd".
				for (final Iterator iterator = adapter.names
						.iterator(); iterator.hasNext(); filteredItems
						.add((new StringBuilder()).append(text)
								.append((String) iterator.next()).toString())) {
				}
			}

			if (adapter.currentUser != null) {
				filteredItems.add(0, adapter.currentUser);
			}
			results.values = filteredItems;
			results.count = filteredItems.size();
		}
		return results;
	}

	@Override
	protected void publishResults(CharSequence constraint, FilterResults results) {
		adapter.items = (ArrayList) results.values;
		if (results.count > 0) {
			adapter.notifyDataSetChanged();
		} else {
			adapter.notifyDataSetInvalidated();
		}
	}
}
