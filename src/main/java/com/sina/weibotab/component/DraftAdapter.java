/*
 * List adapter for the draft box popup that renders each draft with DraftItemView and handles taps
 * on rows. A tap opens the draft through the owner's listener and closes the popup. A long press
 * records the row index on the owner and opens its delete or clear options.
 */
package com.sina.weibotab.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.sina.weibotab.ui.BindableItemView;
import com.sina.weibotab.ui.GroupListAdapter;

class DraftAdapter extends GroupListAdapter
        implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    final DraftBoxPopup owner;

    public DraftAdapter(DraftBoxPopup owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;
        // Reuses convertView only when it is already a DraftItemView; otherwise a new row is built
        // before binding.
        if (!(convertView instanceof DraftItemView)) {
            v = new DraftItemView(owner, getContext());
        }
        ((BindableItemView) v).bind(this, position, parent);
        return v;
    }

    @Override
    public boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
        owner.selectedIndex = position;
        owner.showOptions(owner.selectedIndex);
        // Returning true consumes the long press, so no click follows it.
        return true;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        openDraft((Draft) owner.adapter.getItemsCopy().get(position));

        // dismiss the popup.
        owner.popup.dismiss();
    }

    private void openDraft(Draft draft) {
        if (owner.listener != null) {
            owner.isUsing = true;
            owner.currentDraft = draft;
            owner.listener.onDraftSelected(draft);
        }
    }
}
