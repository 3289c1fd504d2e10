/*
 * Backs the popup's ListView with the list of display strings given to setItems, and turns a row
 * click into a selection on the owning AtUsersPopup. Rows are recycled through an AtItemHolder
 * stored in each view's tag.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sina.weibotab.R;

import java.util.List;

public class AtUsersAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final AtUsersPopup owner;
	private LayoutInflater inflater;
	private List items;

	public AtUsersAdapter(AtUsersPopup owner,Context ctx){
		this.owner = owner;
		inflater = LayoutInflater.from(ctx);
	}
	public int getCount() {
		// Until setItems is called there are no rows, so getView is never asked for one.
		return items == null ? 0 : items.size();
	}

	public Object getItem(int pos) {

		return pos;
	}

	public long getItemId(int pos) {

		return pos;
	}

	/**
	 * A row is inflated only when no recycled view is passed in. Its text view is made
	 * non-focusable and non-clickable so that taps reach the ListView's onItemClick.
	 */
	public View getView(int pos, View convertView, ViewGroup group) {
		AtItemHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.view_add_topic_item,null);

			holder = new AtItemHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.add_topic_text);
			holder.textView.setFocusable(false);
			holder.textView.setClickable(false);
			holder.textView.setFocusableInTouchMode(false);
			holder.textView.setHeight(55);
			convertView.setTag(holder);
		} else {
			holder = (AtItemHolder) convertView.getTag();
		}

		holder.textView.setText((String) items.get(pos));
		return convertView;
	}

	public void setItems(List items) {
		this.items = items;
	}


	public void onItemClick(AdapterView parent, View v, int pos,
			long id) {
		// drop the remark part "(...)" of the entry
		String str = ((String) items.get(pos)).split("\\(")[0];
		// For "@ann(pal) " the split leaves "@ann"; an entry without "(" is kept whole, including
		// its trailing space. The literal compared here is the same text AtUsersPopup shows as
		// NO_RESULT_TEXT, so that row cannot be selected.
		if(!str.equals("无搜索结果")){
			// Dismissing fires AtDismissListener, which clears atResults. The setText("") below
			// then schedules a new search through AtTextWatcher.
			owner.popupWindow.dismiss();
			owner.saveHistory(str);
			owner.inputEdit.setText("");
			owner.listener.onAtSelected(str);
			owner.keyword="";
		}
	}
}
