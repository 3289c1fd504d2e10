package com.sina.weibotab.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Remind;
import com.sina.weibotab.R;
import com.sina.weibotab.provider.Account;

import java.util.List;

class SwitchAccountAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {
	final AccountSwitchPopupWindow owner;
	private List items;
	private LayoutInflater inflater;

	public SwitchAccountAdapter(AccountSwitchPopupWindow owner, Context context) {
		this.owner = owner;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		if (items == null) {
			return 0;
		}
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SwitchAccountViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.view_switch_account_item, null);
			holder = new SwitchAccountViewHolder();
			holder.avatar = (ImageView) convertView.findViewById(R.id.switch_account_image);
			holder.nameView = (TextView) convertView.findViewById(R.id.switch_account_name);
			holder.countView = (TextView) convertView.findViewById(R.id.switch_account_count);
			holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.switch_account_item);
			convertView.setTag(holder);
		} else {
			holder = (SwitchAccountViewHolder) convertView.getTag();
		}
		
		Account account = (Account) items.get(position);
		if (account.getUser() != null) {
			owner.loadAvatar(account, holder.avatar);
			holder.nameView.setText(account.getUser().getUserInfo()
					.getScreenName());
			holder.nameView.setTextColor(owner.weibo.
					getResources().getColor(R.color.account_item_color));
			holder.itemLayout.setBackgroundResource(R.drawable.bg_account_item);
			Remind remind = account.getRemind();

			int count = 0;
			if (remind != null) {
				count = remind.getStatus() + remind.getCmt() + remind.getDm()
						+ remind.getFollower() + remind.getMentionStatus()
						+ remind.getMentionCmt();
			}

			if (count != 0) {
				if (count > 99) {
					holder.countView.setText("N");
				} else {
					holder.countView.setText(String.valueOf(count));
				}
				holder.countView.setVisibility(View.VISIBLE);
			} else {
				holder.countView.setVisibility(View.GONE);
			}
		} else {
			holder.avatar.setPadding(10, 10, 10, 10);
			holder.avatar.setImageResource(R.drawable.ic_account_item_lock);
			holder.nameView.setText(owner.weibo.getString(R.string.setting_account_manager));
			holder.nameView.setTextColor(Color.WHITE);
			holder.itemLayout.setBackgroundResource
				(R.drawable.bg_switch_account_item);
			holder.countView.setVisibility(View.GONE);
		}
		return convertView;
	}
	
	public void setItems(List list) {
		items = list;
	}
	
	public List getItems() {
		return items;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Account account = (Account) items.get(position);
		if(account.equals(owner.weibo.getAccount())){
			owner.popupWindow.dismiss();
		}else if(account != null && account.getUser() != null){
			owner.popupWindow.dismiss();
			owner.accountProvider.switchAccount(account);
		}else{
			ActivityMain.selectedGroup = null;
			ActivityMain.ALL_GROUP_NAME = "\u5168\u90e8\u5206\u7ec4";
			owner.popupWindow.dismiss();
			owner.weibo.startActivity(new Intent(owner.weibo, ActivityAddAccount.class)
				.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
		}
	}
	
}
