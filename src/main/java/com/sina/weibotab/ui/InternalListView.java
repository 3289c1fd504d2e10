/*
 * The ListView counterpart for PullToRefreshListView. setEmptyView is logged and handed to the
 * owner, setEmptyViewDirect reaches ListView itself, and setAdapter attaches the owner's footer
 * first.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextMenu;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

class InternalListView extends ListView implements EmptyViewHost {

    final PullToRefreshListView owner;

    public InternalListView(PullToRefreshListView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Adds the footer once and before the adapter, as older ListView versions require.
        // footerAdded prevents a second copy when the adapter is replaced, and the footer is not
        // selectable and carries no data.
        if (!owner.footerAdded && owner.footerView != null) {
            addFooterView(owner.footerView, null, false);
            owner.footerAdded = true;
        }
        super.setAdapter(adapter);
    }

    @Override
    public void setEmptyView(View emptyView) {
        Log.d("PullToRefresh", "setEmptyView()");
        owner.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyViewDirect(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
