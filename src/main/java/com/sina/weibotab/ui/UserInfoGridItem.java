/*
 * Shows one user in a grid cell: the constructor inflates the cell layout and caches its child
 * views, and bind fills name, gender, location, follower count and portrait from the adapter item
 * and installs click listeners. Both listeners report to the same UserInfoListener, whose request
 * code and image callback also drive portrait loading.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import dornerix.StringUtils;

class UserInfoGridItem extends LinearLayout implements BindableItemView {
	private View containerView;
	private ImageView portraitView;
	private TextView nameView;
	private TextView followsView;
	private TextView sexView;
	private TextView addressView;
	UserInfoListener listener;
	private Weibo weibo;

	public UserInfoGridItem(Context context, UserInfoListener listener) {
		super(context);
		// Rejects a missing listener or image callback up front, because bind passes the callback
		// to every image request.
		if (listener == null || listener.getImageCallback() == null) {
			throw new IllegalArgumentException();
		}
		this.listener = listener;
		weibo = (Weibo) getContext().getApplicationContext();
		initViews();
	}

	private void initViews() {
		LayoutInflater.from(getContext()).inflate(
				R.layout.layout_userinfo_grid_item, this);
		containerView = findViewById(R.id.container);
		portraitView = (ImageView) findViewById(R.id.userinfo_portrait);
		nameView = (TextView) findViewById(R.id.userinfo_name);
		followsView = (TextView) findViewById(R.id.userinfo_follows_count);
		sexView = (TextView) findViewById(R.id.userinfo_sex);
		addressView = (TextView) findViewById(R.id.userinfo_address);
	}

	@Override
	public void bind(GroupListAdapter adapter, int index, ViewGroup parent) {
		UserInfo info = (UserInfo) adapter.getItem(index);
		// A null item leaves the cell as it was, including listeners from a previous bind.
		if (info != null) {
			String remark = info.getRemark();
			if (StringUtils.isEmpty(remark)) {
				nameView.setText(info.getName());
			} else {
				// A remark is appended in parentheses, e.g. name "abc" and remark "x" give
				// "abc(x)".
				nameView.setText(info.getName() + "(" + remark + ")");
			}

			// Only a gender of "m", in any case, counts as male; every other value, including
			// null, shows the female label, and both labels end with a comma.
			if ("m".equalsIgnoreCase(info.getGender())) {
				sexView.setText(getResources().getString(R.string.userinfo_male)
						+ ",");
			} else {
				sexView.setText(getResources().getString(
						R.string.userinfo_female)
						+ ",");
			}
			addressView.setText(info.getLocation());
			followsView.setText(getResources().getString(
					R.string.userinfo_fans,
					String.valueOf(info.getFollowersCount())));

			String portraitUrl = info.getProfileImageUrl();
			// Swaps the "/50/" path segment for "/180/" before requesting; URLs without it are
			// used as they are.
			if (portraitUrl.contains("/50/")) {
				portraitUrl = portraitUrl.replace("/50/", "/180/");
			}
			Bitmap bitmap = weibo
					.getImage(new ImageRequest(listener.getImageRequestCode(), 75,
							65, portraitUrl, ImageProcessor
									.createAvatarProcessor(weibo,
											info.getVerifiedType())), null,
							listener.getImageCallback());
			portraitView.setClickable(true);
			// A null bitmap leaves the profile placeholder drawable.
			if (bitmap != null) {
				portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, bitmap));
			} else {
				portraitView.setImageDrawable(getResources().getDrawable(
						R.drawable.ic_profile_portrait));
			}
			portraitView.setOnClickListener(new PortraitClickListener2(this,
					info));
			containerView.setOnClickListener(new ItemClickListener(this, info));
		}
	}
}
