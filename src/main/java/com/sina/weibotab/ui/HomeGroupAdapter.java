package com.sina.weibotab.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Group;
import com.sina.weibotab.R;

/**
 * 首页分组下拉列表: 选中一个分组后, 首页的信息流切换到该分组.
 */
class HomeGroupAdapter extends ListDataAdapter implements AdapterView.OnItemClickListener {
    final FragmentMainBlockHome fragment;
    private final LayoutInflater inflater;

    HomeGroupAdapter(FragmentMainBlockHome fragment, Context context) {
        super(context);
        this.fragment = fragment;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView view = (TextView) (convertView != null ? convertView
                : inflater.inflate(R.layout.layout_home_friend_group_item, parent, false));
        view.setText(((Group) getItem(position)).getName());
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Group group = (Group) getItem(position);
        fragment.groupId = group.getId();
        ActivityMain.selectedGroup = group.getId();
        ActivityMain.ALL_GROUP_NAME = group.getName();
        fragment.groupNameView.setText(group.getName());
        fragment.groupPopup.dismiss();

        Intent intent = new Intent(AbstractBaseFragment.ACTION_SWITCH_GROUP);
        intent.putExtra("group_id", group.getId());
        fragment.getActivity().sendBroadcast(intent);
    }
}
