/*
 * Renders one timeline status row: bind takes the status from the adapter and fills author,
 * counts, text, date, source and the optional retweet box, and bindStatus then sizes the text
 * areas and shows or hides the thumbnail and location icon. Images come through the application's
 * getImage, and a null bitmap leaves a placeholder drawable in place. Each bind installs new click
 * listeners that capture this view and the current status or user, and they report taps to the
 * shared callback.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.ThumbnailProcessor;

import java.util.Date;

class StatusItemView3 extends StatusItemView2 implements BindableItemView {

	public StatusItemView3(Context context, int layoutId,
			StatusItemCallback callback) {
		super(context, layoutId, callback);
	}

	@Override
	protected void loadThumbnail(ImageLoadingState picture) {

		// Falls back to the retweeted status's thumbnail when the status has none; bindStatus
		// calls this only when the status has its own thumbnail or a retweet, so the fallback has
		// a retweet to read.
		String thumbnailUrl = status.getThumbnail_pic();
		if (TextUtils.isEmpty(thumbnailUrl)) {
			thumbnailUrl = status.getRetweeted_status().getThumbnail_pic();
		}

		// Any URL containing ".gif" picks the animated-image placeholder and is flagged when the
		// thumbnail drawable is built.
		boolean gif = thumbnailUrl.contains(".gif");
		// Requests a 120 by 77 thumbnail tagged with the callback's request code; a null result
		// shows a loading drawable instead.
		Bitmap bitmap = app.getImage(new ImageRequest(callback.getImageRequestCode(),
				120, 77, thumbnailUrl, new ThumbnailProcessor()), null,
				callback.getImageCallback());
		if (bitmap != null) {
			imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(app, bitmap, gif));
		} else {
			imageView
					.setImageResource(gif ? R.drawable.ic_status_photo_loading_gif
							: R.drawable.ic_status_photo_loading);
		}
	}

	protected void bindUser(Status status, PictureMode picture) {
		UserInfo user = status.getUser();
		// Without a user the row shows the default portrait, drops the portrait listener and
		// writes N/A, so a recycled row keeps no earlier author or tap target.
		if (user != null) {
			loadPortrait(user, picture);
			portraitView.setOnClickListener(new UserClickListener(this, user));
			nameView.setText(user.getName());
		} else {
			portraitView.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_status_portrait));
			portraitView.setOnClickListener(null);
			nameView.setText("N/A");
		}

	}

	protected void loadPortrait(UserInfo user, PictureMode picture) {
		// Requests a 75 by 65 avatar processed according to the user's verified type; a null
		// bitmap falls back to the default portrait.
		Bitmap bitmap = app.getImage(
				new ImageRequest(callback.getImageRequestCode(), 75, 65, user
						.getProfileImageUrl(), ImageProcessor
						.createSmallAvatarProcessor(app, user.getVerifiedType())),
				null, callback.getImageCallback());

		if (bitmap != null) {
			portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(app, bitmap));
		} else {
			portraitView.setImageDrawable(getResources().getDrawable(
					R.drawable.ic_status_portrait));
		}
	}

	protected void bindStatus(Status status, int position, PictureMode picture) {
		imageView = (ImageView) findViewById(R.id.image);
		boolean noImage = false;
		// Example: a status without its own thumbnail whose retweet has a bmiddle picture still
		// counts as having an image; only when both are missing is noImage set.
		if (TextUtils.isEmpty(status.getThumbnail_pic())
				&& (status.getRetweeted_status() == null || TextUtils
						.isEmpty(status.getRetweeted_status().getBmiddle_pic()))) {
			noImage = true;
			textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
			repostContainerView
					.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
		} else {
			boolean retweet = status.getRetweeted_status() != null;
			// With an image, the main text takes the true variant only when there is no retweet,
			// while the retweet box always takes it.
			textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), !retweet));
			repostContainerView.setLayoutParams(WeiboUtils.createTextParams(getContext(), true));
		}
		// INVISIBLE, unlike GONE, keeps the thumbnail's space in the layout.
		imageView.setVisibility(noImage ? View.INVISIBLE : View.VISIBLE);
		if (!noImage) {
			loadThumbnail(picture);
			imageView
					.setOnClickListener(new StatusClickListener2(this, status));
		}
		// The location icon needs both a geo object and coordinates; otherwise it is GONE and
		// takes no space.
		if (status.getGeo() != null && status.getGeo().getCoordinates() != null) {
			geoView.setVisibility(View.VISIBLE);
			geoView.setOnClickListener(new GeoClickListener4(this, status));
		} else {
			geoView.setVisibility(View.GONE);
		}
	}

	@Override
	protected void inflateViews(int layout) {
		app = (Weibo) getContext().getApplicationContext();
		LayoutInflater.from(getContext()).inflate(layout, this);
		containerView = findViewById(R.id.container);
		portraitView = (ImageView) findViewById(R.id.portrait);
		nameView = (TextView) findViewById(R.id.name);
		commentPicView = (ImageView) findViewById(R.id.text_comment_pic);
		repostPicView = (ImageView) findViewById(R.id.text_forward_pic);
		commentCountView = (TextView) findViewById(R.id.text_comment_num);
		repostCountView = (TextView) findViewById(R.id.text_forward_num);
		textView = (TextView) findViewById(R.id.text);
		sourceView = (TextView) findViewById(R.id.source);
		dateView = (TextView) findViewById(R.id.date);
		repostContainerView = findViewById(R.id.rt_container);
		repostTextView = (TextView) findViewById(R.id.rt_text);
		geoView = (ImageView) findViewById(R.id.geo_pic);
	}

	@Override
	public void bind(GroupListAdapter adapter, int position, ViewGroup list) {
		status = (Status) adapter.getItem(position);
		// A null item returns before any view is touched, so a recycled view keeps showing its
		// previous row.
		if (status == null) {
			return;
		}
		containerView.setOnClickListener(new ContainerClickListener(this));
		bindUser(status, (PictureMode) adapter);
		super.bindCounts();
		super.bindText();
		String date = status.getCreated_at();
		if (!TextUtils.isEmpty(date)) {
			// Parses created_at with the Date(String) constructor and formats it through
			// WeiboUtils.formatDate; an empty date shows N/A.
			dateView.setText(WeiboUtils.formatDate(app, new Date(date)));
		} else {
			dateView.setText("N/A");
		}

		String source = status.getSource();
		if (!TextUtils.isEmpty(source)) {
			sourceView.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(source)));
		} else {
			sourceView.setText("N/A");
		}

		Status retweet = status.getRetweeted_status();
		boolean visible = retweet != null;
		repostContainerView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			repostContainerView
					.setOnClickListener(new RetweetClickListener3(this, retweet));
		}
		repostTextView.setVisibility(visible ? View.VISIBLE : View.GONE);
		if (visible) {
			// Puts the retweet author's screen name on the first line and the text on the second;
			// without an author the first line is left empty, as in "\n" + text.
			String text = retweet.getUser() != null ? retweet.getUser()
					.getScreenName()
					+ "\n" + retweet.getText()
					: "\n" + retweet.getText();
			Spannable spannableString = Spannable.Factory.getInstance()
					.newSpannable(text);
			WeiboUtils.highlightText(getContext(), spannableString);
			repostTextView.setText(spannableString);
		}
		bindStatus(status, position, (PictureMode) adapter);
	}

}
