package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.util.Date;

/**
 * 私信会话列表: 每行是对方的头像、昵称、最后一条私信、时间和未读数, 点击打开与其的私信
 */
class MessageUserAdapter extends GroupListAdapter implements ListPositionHolder, AbsListView.RecyclerListener {
	/** 头像载入后的回调, 同 FragmentMainBlockMessage 的 REQUEST_ACK */
	private static final int REQUEST_PORTRAIT = 102;

	final FragmentMainBlockMessage fragment;
	private int position = -1;
	private volatile boolean scrolling = false;

	MessageUserAdapter(FragmentMainBlockMessage fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	public int getPosition() {
		return position;
	}

	@Override
	public void setPosition(int value) {
		position = value;
	}

	void setScrolling(boolean value) {
		scrolling = value;
	}

	@Override
	public void onMovedToScrapHeap(View view) {
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_item_usermessage, parent, false);
		}
		final MessageUserList.UserMessage item = (MessageUserList.UserMessage) getItem(index);
		UserInfo user = item.getUser();
		((TextView) convertView.findViewById(R.id.name)).setText(user.getScreenName());
		((TextView) convertView.findViewById(R.id.lastMessage)).setText(item.getMessage().getText());
		((TextView) convertView.findViewById(R.id.time)).setText(
				WeiboUtils.formatDate(getContext(), new Date(item.getMessage().getCreate_at())));

		Object unread = fragment.unreadCounts == null ? null : fragment.unreadCounts.get(user.getId());
		TextView countView = (TextView) convertView.findViewById(R.id.itemCount);
		countView.setText(String.valueOf(unread));
		countView.setVisibility(unread != null && (Integer) unread > 0 ? View.VISIBLE : View.GONE);

		ImageRequest request = new ImageRequest(REQUEST_PORTRAIT, 75, 65, user.getProfileImageUrl(),
				ImageProcessor.createSmallAvatarProcessor(fragment.weibo, user.getVerifiedType()));
		Bitmap portrait = scrolling ? fragment.weibo.getCachedImage(request, null)
				: fragment.weibo.getImage(request, null, fragment.getListener());
		ImageView portraitView = (ImageView) convertView.findViewById(R.id.portrait);
		if (portrait != null) {
			portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(fragment.weibo, portrait));
		} else {
			portraitView.setImageResource(R.drawable.ic_status_portrait);
		}

		convertView.setSelected(index == position);
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				position = index;
				notifyDataSetChanged();
				Bundle args = new Bundle();
				args.putSerializable("userMessage", item);
				fragment.replaceThirdBlock(FragmentThirdBlockPrivateMessage.class, args, item.getUser().getId(), true);
			}
		});
		return convertView;
	}
}
