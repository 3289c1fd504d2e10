/*
 * A GridView that hands setEmptyView calls to its PullToRefreshGridView owner. setEmptyViewDirect
 * applies an empty view to the grid itself through the inherited method.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ContextMenu;
import android.view.View;
import android.widget.GridView;

class InternalGridView extends GridView implements EmptyViewHost {

    final PullToRefreshGridView owner;

    public InternalGridView(PullToRefreshGridView owner, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.owner = owner;
    }

    /**
     * Overrides only to widen the protected inherited method to public; the result is unchanged.
     */
    @Override
    public ContextMenu.ContextMenuInfo getContextMenuInfo() {
        return super.getContextMenuInfo();
    }

    @Override
    public void setEmptyView(View emptyView) {
        owner.setEmptyView(emptyView);
    }

    @Override
    public void setEmptyViewDirect(View emptyView) {
        super.setEmptyView(emptyView);
    }
}
