/*
 * Adapter whose rows are DetailStatusItemView instances bound to Status items from this adapter,
 * with views created for the detail fragment.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

class DetailStatusAdapter extends GroupListAdapter {

    final FragmentThirdBlockDetailWeibo owner;

    public DetailStatusAdapter(FragmentThirdBlockDetailWeibo owner, Context context){
        super(context);
        this.owner = owner;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;        
        // Any convertView that is not a status item view, null included, is replaced, so the
        // BindableItemView cast cannot fail.
        if (!(view instanceof DetailStatusItemView)) {
            view = new DetailStatusItemView(owner, owner.weibo);
        }
        ((BindableItemView)view).bind(this, position, parent);
        return view;
    }



}
