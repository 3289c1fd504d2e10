package com.sina.weibotab.ui;

import android.text.TextUtils;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Iterator;

class UserNameFilter extends Filter {

	final UserNameAdapter adapter;

	UserNameFilter(UserNameAdapter ac) {
		adapter = ac;
	}

	@Override
	protected FilterResults performFiltering(CharSequence constraint) {
		FilterResults results = new FilterResults();
		if (adapter.items == null) {
			adapter.items = new ArrayList();
		}
		if (!TextUtils.isEmpty(constraint)) {
			int size = adapter.items.size();
			ArrayList filteritems = new ArrayList(size);
			String s = constraint.toString();
			int index = s.lastIndexOf("@");
			int length = s.length();
			if (index >= 0) {
				String last = s.substring(index, length);
				String prefix = s.substring(0, index);
				for (final Iterator iterator = adapter.names
						.iterator(); iterator.hasNext();) {
					String name = (String) iterator.next();
					if (name.startsWith(last)) {
						filteritems.add(new StringBuilder().append(prefix)
								.append(name).toString());
					}
				}
			} else {
				for (final Iterator iterator1 = adapter.names
						.iterator(); iterator1.hasNext(); filteritems
						.add((new StringBuilder()).append(s)
								.append((String) iterator1.next()).toString())) {
				}
			}

			if (adapter.currentUser != null) {
				filteritems.add(0, adapter.currentUser);
			}
			results.values = filteritems;
			results.count = filteritems.size();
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
