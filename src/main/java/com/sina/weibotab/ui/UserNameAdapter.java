/*
 * Adapter for user-name suggestions whose rows come from items, which starts null and is filled
 * from outside through the package-visible field. Each row shows one string, indented by indent
 * pixels. The email-domain list and the current user name are read once at construction and kept
 * in package-visible fields, next to a filter that is made lazily.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.util.ArrayList;

class UserNameAdapter extends BaseAdapter implements Filterable {

	public UserNameAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		currentUser = WeiboUtils.getCurrentUserName(context);
		names = WeiboUtils.getEmailDomains(context);
	}

	public UserNameAdapter(Context context, int indent) {
		this(context);
		this.indent = indent;
	}

	@Override
	public int getCount() {
		// Reports zero rows until items is set.
		return items != null ? items.size() : 0;
	}

	@Override
	public Filter getFilter() {
		// Makes one filter per adapter on the first request and returns that same filter after
		// that.
		if (filter == null) {
			filter = new UserNameFilter(this);
		}
		return filter;
	}

	@Override
	public Object getItem(int position) {
		// Returns "" when items is null; getView casts the result to String, so items must hold
		// Strings.
		return items != null ? items.get(position) : "";
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_auto_username, parent,
					false);
			viewHolder = new ViewHolder();
			viewHolder.text = (TextView) convertView.findViewById(R.id.value);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text.setText((String) getItem(position));
		// Only the left padding is indent; the top, right and bottom padding are set to zero,
		// which overrides any padding from the layout.
		viewHolder.text.setPadding(indent, 0, 0, 0);
		return convertView;
	}

	/**
	 * Left padding in pixels; it stays zero unless the two-argument constructor is used.
	 */
	private int indent;

	private LayoutInflater inflater;

	private UserNameFilter filter;

	ArrayList items;

	final ArrayList names;

	final String currentUser;
}
