/*
 * Displays one status in a timeline list row. bind reads the item at a position and fills the
 * author, counts, text, time and source, the quoted retweet, the thumbnail and the geo icon. It
 * then picks backgrounds and click listeners from the adapter's selected position and its checked
 * and expanded flags. The listeners created here change those flags and call notifyDataSetChanged,
 * so the rows are bound again and the highlight moves. Portraits and thumbnails are taken from the
 * app's image cache first and are fetched only while the adapter is not loading images.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.ThumbnailProcessor;

import dornerix.StringUtils;

import java.util.Date;

class StatusItemView2 extends LinearLayout implements View.OnClickListener, StatusItemBinder {
	// views
	protected View containerView;
	protected View repostContainerView;
	protected ImageView portraitView;
	protected TextView nameView;
	protected TextView remarkView;
	protected TextView textView;
	protected TextView sourceView;
	protected TextView dateView;
	protected ImageView imageView;
	protected ImageView repostPicView;
	protected ImageView commentPicView;
	protected ImageView geoView;
	protected TextView repostCountView;
	protected TextView commentCountView;
	protected TextView repostTextView;

	/**
	 * The constructor requires this to be non-null with a non-null image callback. Every image
	 * request and every click listener created here uses it.
	 */
	protected final StatusItemCallback callback;
	/**
	 * Set in inflateViews from the application context, so the application class must be Weibo or
	 * the cast fails.
	 */
	protected Weibo app;
	/**
	 * Holds the item from the last bind. The bind helpers, loadThumbnail and onClick read this
	 * field rather than a parameter.
	 */
	protected Status status;

	public StatusItemView2(Context context, StatusItemCallback callback) {
		this(context, R.layout.layout_timeline_item_status, callback);
	}

	public StatusItemView2(Context context, int layoutId, StatusItemCallback callback) {
		super(context);
		if (callback == null || callback.getImageCallback() == null) {
			throw new IllegalArgumentException();
		}
		this.callback = callback;
		// inflateViews runs inside the constructor, so an override in a subclass runs before that
		// subclass's own field initializers.
		inflateViews(layoutId);
	}

	protected void inflateViews(int layoutId) {
		app = (Weibo) getContext().getApplicationContext();

		// Passing this as the root attaches the inflated children to this LinearLayout, which is
		// what findViewById below searches.
		LayoutInflater.from(getContext()).inflate(layoutId, this);

		// The views found here are used unchecked by bind and the listeners, so each id must exist
		// in the layout or a later call throws NullPointerException.
		containerView = findViewById(R.id.container);
		portraitView = (ImageView) findViewById(R.id.portrait);
		nameView = (TextView) findViewById(R.id.name);
		remarkView = (TextView) findViewById(R.id.remark);
		imageView = (ImageView) findViewById(R.id.image);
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

		// The comment and forward icons are wired to this view's onClick only once. All other
		// listeners depend on the bound status and are set again on every bind.
		setClickListeners(commentPicView, repostPicView);
	}

	protected void setClickListeners(ImageView... views) {
		for (ImageView view : views) {
			view.setOnClickListener(this);
		}
	}


	/**
	 * Sets or clears the portrait listener on every bind, because a recycled row would otherwise
	 * keep the listener of the status it showed before.
	 */
	protected void bindUser(final Status status, final StatusAdapter2 adapter, final int pos) {
		final UserInfo user = status.getUser();
		if (user != null) {
			loadPortrait(user, adapter);
			portraitView.setOnClickListener(new PortraitClickListener(this, adapter, pos, user));
			nameView.setText(user.getName());
			String remark = user.getRemark();
			if (StringUtils.isEmpty(remark)) {
				remarkView.setVisibility(GONE);
			} else {
				// A remark such as abc is shown as (abc). An empty or null remark hides the view.
				remarkView.setText("(" + remark + ")");
				remarkView.setVisibility(VISIBLE);
			}
		} else {
			portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
			portraitView.setOnClickListener(null);
			nameView.setText("N/A");
			remarkView.setVisibility(GONE);
		}
	}

	protected void bindCounts() {
		int commentCount = status.getComments_count();
		int repostCount = status.getReposts_count();
		// INVISIBLE rather than GONE keeps the icon's space; e.g. 0 comments hide both icon and
		// number, while 7 comments show 7.
		int commentVisibility = commentCount > 0 ? View.VISIBLE : View.INVISIBLE;
		commentPicView.setVisibility(commentVisibility);
		commentCountView.setVisibility(commentVisibility);
		if (commentVisibility == View.VISIBLE) {
			commentCountView.setText(String.valueOf(commentCount));
		}
		int repostVisibility = repostCount > 0 ? View.VISIBLE : View.INVISIBLE;
		repostPicView.setVisibility(repostVisibility);
		repostCountView.setVisibility(repostVisibility);
		if (repostVisibility == View.VISIBLE) {
			repostCountView.setText(String.valueOf(repostCount));
		}
	}

	protected void bindText() {
		String text = status.getText();
		// TextUtils.isEmpty treats null and empty text alike, and both show N/A. Otherwise
		// WeiboUtils.highlightText marks up a Spannable copy before it is set.
		if (!TextUtils.isEmpty(text)) {
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
			WeiboUtils.highlightText(getContext(), spannable);
			textView.setText(spannable);
		} else {
			textView.setText("N/A");
		}
	}

	protected void bindTime(final StatusAdapter2 adapter) {
		String createdAt = status.getCreated_at();
		if (!TextUtils.isEmpty(createdAt)) {
			// new Date(String) parses with the Date.parse rules and throws
			// IllegalArgumentException if created_at does not match them.
			dateView.setText(WeiboUtils.formatDate(app, new Date(createdAt)));
			String lastReadId = adapter.getLastReadId();
			// The date is orange when isNewerId reports this status as newer than the adapter's
			// last read id. An empty last read id or a missing date leaves it grey.
			if (!"".equals(lastReadId)) {
				if (WeiboUtils.isNewerId(status.getId(), lastReadId)) {
					dateView.setTextColor(Color.rgb(255, 168, 32));// new color
				} else {
					dateView.setTextColor(Color.rgb(187, 187, 187));
				}
			} else {
				dateView.setTextColor(Color.rgb(187, 187, 187));
			}
		} else {
			dateView.setText("N/A");
			dateView.setTextColor(Color.rgb(187, 187, 187));
		}
		String source = status.getSource();
		if (!TextUtils.isEmpty(source)) {
			// The formatted source fills the from_x string resource. An empty or null source shows
			// N/A.
			sourceView.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(source)));
		} else {
			sourceView.setText("N/A");
		}
	}

	/**
	 * Looks the portrait up in the app cache first. On a miss it calls getImage only while the
	 * adapter is not loading images, and otherwise shows the default portrait.
	 */
	protected void loadPortrait(final UserInfo user, final StatusAdapter2 adapter) {
		ImageRequest request = new ImageRequest(
				callback.getImageRequestCode(),
				75, 65,
				user.getProfileImageUrl(),
				ImageProcessor.createSmallAvatarProcessor(app, user.getVerifiedType()));
		Bitmap portrait = app.getCachedImage(request, callback.getImageCallback());
		if (portrait != null) {
			portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(app, portrait));
		} else {
			if (!adapter.isLoadingImages()) {
				portrait = app.getImage(request, null, callback.getImageCallback());
				if (portrait != null) {
					portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(app, portrait));
				}
			} else {
				portraitView.setImageDrawable(getResources()
						.getDrawable(R.drawable.ic_status_portrait));
			}
		}
	}

	protected void bindRetweet(Status rtStatus) {
		// The quote container and its text share one visibility, so a status without a retweet
		// collapses both with GONE.
		int visibility = rtStatus != null ? View.VISIBLE : View.GONE;
		repostContainerView.setVisibility(visibility);
		repostTextView.setVisibility(visibility);

		if (visibility == View.VISIBLE) {
			StringBuilder builder = new StringBuilder(64);
			// With a user, the quote reads screen name, newline, then text. Without a user it
			// still starts with a newline before the text.
			if( rtStatus.getUser() != null ){
				builder.append(rtStatus.getUser().getScreenName()).append("\n")
				.append(rtStatus.getText());
			}else{
				builder.append("\n")
				.append(rtStatus.getText());
			}
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(builder);
			WeiboUtils.highlightText(getContext(), spannable);
			repostTextView.setText(spannable);
		}
	}

	/**
	 * Chooses backgrounds and listeners from three tapped states of the selected row. Rows at any
	 * other position get the normal look with all three listeners set.
	 */
	private void bindBackground(final int pos, final StatusAdapter2 adapter,Status rtStatus) {
		boolean isGif = false;
		String url = status.getThumbnail_pic();
		// Falls back to the retweet's thumbnail so the GIF check matches the picture the row
		// shows. A URL that contains .gif anywhere counts as a GIF.
		if ( TextUtils.isEmpty(url) && status.getRetweeted_status() != null ){
			url = status.getRetweeted_status().getThumbnail_pic();
		}
		
		if (url != null) {
			isGif = url.contains(".gif");
		}
		
		if (pos == adapter.getPosition()) {
			// Checked: the quote is highlighted and its listener is removed by passing a null
			// adapter, so tapping the quote again does nothing until another tap changes the
			// state.
			if (adapter.isChecked()) {
				// 单击转发内容
				containerView.setBackgroundResource(R.drawable.bg_status_nor);
				repostContainerView.setBackgroundResource(R.drawable.bg_status_quote_slc);
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif)
						: getResources().getDrawable(R.drawable.ic_status_photo_loading));
				setContainerClick(adapter, pos);
				setRepostClick(rtStatus, null, pos);
				setImageClick(adapter, pos, isGif);
			} else if (adapter.isExpanded()) {
				// 单击图片
				containerView.setBackgroundResource(R.drawable.bg_status_nor);
				repostContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
				// Expanded: the photo gets its selected background, loadThumbnailDrawable reloads
				// the picture, and the photo listener is cleared while the container and quote
				// stay tappable.
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_gif_slc)
						: getResources().getDrawable(R.drawable.ic_status_photo_slc));
				setContainerClick(adapter, pos);
				setRepostClick(rtStatus, adapter, pos);
				loadThumbnailDrawable(adapter);
				setImageClick(null, pos, isGif);
			} else {
				// 单击其他地方
				containerView.setBackgroundResource(R.drawable.bg_status_slc);
				// Neither flag is set, meaning the container tap selected this row, so the whole
				// container gets the highlighted background.
				repostContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif)
						: getResources().getDrawable(R.drawable.ic_status_photo_loading));
				setContainerClick(adapter, pos);
				setRepostClick(rtStatus, adapter, pos);
				setImageClick(adapter, pos, isGif);
			}
		} else {
			containerView.setBackgroundResource(R.drawable.bg_status_nor);
			repostContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
			imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif)
					: getResources().getDrawable(R.drawable.ic_status_photo_loading));
			setContainerClick(adapter, pos);
			setRepostClick(rtStatus, adapter, pos);
			setImageClick(adapter, pos, isGif);
		}
		// Setting a background can replace a view's padding with the drawable's own, so the 12
		// pixel top padding is applied again after every background change.
		containerView.setPadding(0, 12, 0, 0);
	}

	/**
	 * A null adapter clears the tap action. The quote and photo setters below follow the same
	 * rule.
	 */
	private void setContainerClick(final StatusAdapter2 adapter, final int pos) {
		if (adapter == null) {
			containerView.setOnClickListener(null);
		} else {
			containerView.setOnClickListener(new ContentClickListener(this, adapter, pos));
		}
	}

	private void setRepostClick(final Status rtStatus, final StatusAdapter2 adapter, final int pos) {
		if (adapter == null) {
			repostContainerView.setOnClickListener(null);
		} else {
			repostContainerView.setOnClickListener(new RepostClickListener(this, rtStatus, adapter, pos));
		}
	}

	private void setImageClick(final StatusAdapter2 adapter, final int pos, final boolean isGif) {
		if (adapter == null) {
			imageView.setOnClickListener(null);
		} else {
			imageView.setOnClickListener(new PhotoClickListener2(this, isGif, adapter, pos));
		}
	}

	/**
	 * Shows the thumbnail slot only when the status or its retweet has a thumbnail URL, picks text
	 * layout params to match, and positions and wires the geo icon.
	 */
	protected void applyThumbnailLayout(Status s, ImageLoadingState adapter) {// bind image layout
		int visibility;
		if (TextUtils.isEmpty(s.getThumbnail_pic()) && (s.getRetweeted_status() == null
				|| TextUtils.isEmpty(s.getRetweeted_status().getThumbnail_pic()))) {
			textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
			repostTextView.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
			visibility = View.GONE;
		} else {
			// createTextParams gets true for the status text only when there is no retweet. The
			// quote text always gets true while a picture is shown.
			textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), s.getRetweeted_status() == null));
			repostTextView.setLayoutParams(WeiboUtils.createTextParams(getContext(), true));
			visibility = View.VISIBLE;
		}

		imageView.setVisibility(visibility);
		// loadThumbnail reads the status field and expects a non-empty URL. The check above
		// guarantees that when visibility is VISIBLE and s is the bound status, as it is in bind.
		if (visibility == View.VISIBLE)
			loadThumbnail(adapter);

		// Both a geo and its coordinates are required. With a thumbnail the icon sits 90 dp from
		// the right edge, and without one 10 dp, converted to pixels by dipToPx.
		if (s.getGeo() != null && s.getGeo().getCoordinates() != null) {
			if (visibility == View.VISIBLE) {
				// These params are edited in place, so the geo icon must sit inside a
				// RelativeLayout or the cast fails.
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) geoView
						.getLayoutParams();
				param.setMargins(0, 0, WeiboUtils.dipToPx(getContext(), 90.0F), 0);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				geoView.setLayoutParams(param);
			} else {
				RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) geoView
						.getLayoutParams();
				param.setMargins(0, 0, WeiboUtils.dipToPx(getContext(), 10.0F), 0);
				param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				param.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				geoView.setLayoutParams(param);
			}
			geoView.setVisibility(View.VISIBLE);
			// Set on every bind with the current status, so a recycled row reports the geo of the
			// status it now shows.
			geoView.setOnClickListener(new GeoClickListener3(this, s));
		} else {
			geoView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Falls back to the retweet's thumbnail without a null check, so callers must ensure one of
	 * the two URLs is non-empty. It uses the cached bitmap if present, and otherwise fetches only
	 * while the adapter is not loading images. It shows the GIF or still loading placeholder
	 * whenever no bitmap is available.
	 */
	protected void loadThumbnail(ImageLoadingState adapter) {
		String url = status.getThumbnail_pic();
		if (TextUtils.isEmpty(url)) {
			url = status.getRetweeted_status().getThumbnail_pic();
		}
		boolean isGif = url.contains(".gif");
		ImageRequest request = new ImageRequest(
				callback.getImageRequestCode(),
				75, 65,
				url,
				new ThumbnailProcessor());
		Bitmap photo = app.getCachedImage(request, callback.getImageCallback());
		if (photo != null) {
			imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(app, photo, isGif));
		} else {
			if (!adapter.isLoadingImages()) {
				photo = app.getImage(request, null, callback.getImageCallback());
				if (photo != null) {
					imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(app, photo, isGif));
				} else {
					imageView.setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif
							: R.drawable.ic_status_photo_loading);
				}
			} else {
				imageView.setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif
						: R.drawable.ic_status_photo_loading);
			}
		}
	}

	/**
	 * Photo-selected counterpart of loadThumbnail. It returns quietly when no thumbnail URL can be
	 * found, skips the cache lookup, and calls getImage directly while images are not loading.
	 * During loading it only swaps in the selected background.
	 */
	protected void loadThumbnailDrawable(ImageLoadingState adapter) {
		String url = status.getThumbnail_pic();
		if (TextUtils.isEmpty(url)) {
			if (status.getRetweeted_status() == null) {
				return;
			}
			url = status.getRetweeted_status().getThumbnail_pic();
		}
		if (url != null) {
			boolean isGif = url.contains(".gif");
			if (!adapter.isLoadingImages()) {
				ImageRequest request = new ImageRequest(
						callback.getImageRequestCode(),
						75, 65,
						url,
						new ThumbnailProcessor());
				Bitmap photo = app.getImage(request, null, callback.getImageCallback());
				if (photo != null) {
					imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(app, photo,	isGif));
				}
			} else {
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_gif_slc)
						: getResources().getDrawable(R.drawable.ic_status_photo_slc));
			}
		}
	}

	@Override
	public void bind(ListDataAdapter adapter, int pos, ViewGroup parent) {
		// The field is set before the helpers run because they read it instead of a parameter. A
		// null item leaves the row's previous content in place.
		status = (Status) adapter.getItem(pos);
		if (status != null) {
			// The adapter must be a StatusAdapter2 and an ImageLoadingState, or these casts throw
			// ClassCastException.
			bindUser(status, (StatusAdapter2) adapter, pos);
			bindCounts();
			bindText();
			bindTime((StatusAdapter2) adapter);
			Status retweeted = status.getRetweeted_status();
			bindRetweet(retweeted);
			// applyThumbnailLayout runs before bindBackground, so in the expanded state the
			// picture set by loadThumbnailDrawable replaces the one set by loadThumbnail.
			applyThumbnailLayout(status, (ImageLoadingState) adapter);
			bindBackground(pos, (StatusAdapter2) adapter,retweeted);
		}
	}

	@Override
	public void onClick(final View view) {
		// Only the comment and forward icons register this view as their listener, and any other
		// id does nothing. Both actions use the status from the last bind.
		switch (view.getId()) {
		case R.id.text_comment_pic:
			WeiboUtils.startComment(getContext(), status);
			break;
		case R.id.text_forward_pic:
			WeiboUtils.startForward(getContext(), status);
			break;
		}
	}
}
