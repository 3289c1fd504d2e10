/*
 * Timeline row view for a status with media. The constructor inflates
 * layout_timeline_item_status_media, and bind fills in the author, counts, text, date, source,
 * quoted retweet and media icons from the status at the adapter position. The adapter passed to
 * bind is cast to ImageLoadingState, LastReadIdHolder and TimelineAdapter, so it must implement
 * all of them. The TimelineAdapter's focused position and its checked and expanded flags choose
 * the backgrounds and which click listeners are attached. The listener classes capture this view
 * and the adapter, change that row state and call notifyDataSetChanged, and the list then rebinds
 * rows through bind.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.Spannable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.ThumbnailProcessor;
import dornerix.StringUtils;

import java.util.Date;

/**
 * viewgroup object for timeline item.
 */
final class StatusMediaItemView2 extends LinearLayout implements View.OnClickListener, BindableItemView {

	private final Logger logger;
	/**
	 * Hosting fragment. It supplies weibo (the context used for image loading), the image
	 * listener, the adapter that bindImage reads, and replaceThirdBlock for the click listeners.
	 */
	final FragmentTimelineStatusTypeVideo owner;
	private View containerView;
	private ImageView portraitView;
	private TextView nameView;
	private TextView remarkView;
	private ImageView commentPicView;
	private ImageView forwardPicView;
	private TextView commentNumView;
	private TextView forwardNumView;
	private TextView textView;
	private TextView sourceView;
	private TextView dateView;
	private View rtContainerView;
	private TextView rtTextView;
	/**
	 * Package-private because PhotoClickListener sets its background directly.
	 */
	ImageView imageView;
	private ImageView geoView;
	private ImageView musicView;
	private ImageView videoView;

	/**
	 * The status bound most recently. onClick and several listeners read it when the tap happens
	 * rather than when they were created.
	 */
	Status status;

	/**
	 * constructor
	 * @param context context instance
	 */
	public StatusMediaItemView2(FragmentTimelineStatusTypeVideo owner, Context context) {
		super(context);
		logger = LogManager.getLogger(LogManager.CHANNEL_2);
		this.owner = owner;
		initViews();
	}

	/**
	 * constructor
	 * @param context context instance
	 * @param attrs attr
	 */
	public StatusMediaItemView2(FragmentTimelineStatusTypeVideo owner, Context context, AttributeSet attrs) {
		super(context, attrs);
		logger = LogManager.getLogger(LogManager.CHANNEL_2);
		this.owner = owner;
		initViews();
	}

	/**
	 * constructor
	 * @param context context instance
	 * @param attrs attr
	 * @param defStyle style
	 */
	public StatusMediaItemView2(FragmentTimelineStatusTypeVideo owner, Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs);
		logger = LogManager.getLogger(LogManager.CHANNEL_2);
		this.owner = owner;
		initViews();
	}

	/**
	 * bind image, geo, music & video
	 * @param status weibo status object.
	 * @param state the image loading state of the adapter
	 */
	private void bindMedia(com.sina.weibosdk.entity.Status status, ImageLoadingState state) {
		// The image is visible when the status has its own thumbnail or its retweet has a bmiddle
		// picture. When no image is shown, both texts get createTextParams(false). Otherwise the
		// quote text gets true, and the main text gets true only when there is no retweet.
		boolean imageVisible = true;
		if (TextUtils.isEmpty(status.getThumbnail_pic())) {
			if (status.getRetweeted_status() == null || TextUtils.isEmpty(status.getRetweeted_status().getBmiddle_pic())) {
				imageVisible = false;
				textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
				rtTextView.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
			} else {
				textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), status.getRetweeted_status() == null));
				rtTextView.setLayoutParams(WeiboUtils.createTextParams(getContext(), true));
			}
		} else {
			textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), status.getRetweeted_status() == null));
			rtTextView.setLayoutParams(WeiboUtils.createTextParams(getContext(), true));
		}

		// INVISIBLE keeps the image's space in the row, unlike GONE.
		imageView.setVisibility(imageVisible ? VISIBLE : INVISIBLE);
		if (imageVisible) {
			// Uses the status's own thumbnail first and falls back to the retweet's thumbnail.
			String url = status.getThumbnail_pic();
			if (TextUtils.isEmpty(url)) {
				url = status.getRetweeted_status().getThumbnail_pic();
			}
			// GIF detection is a substring test on the URL, so a URL ending in ".gif" counts.
			boolean isGif = url.contains(".gif");
			ImageRequest request = new ImageRequest(102, 75, 65, url, new ThumbnailProcessor());

			// The cache is tried first. Only on a cache miss, and only when the adapter is not
			// flagged as loading images, is getImage called. Any path without a bitmap shows the
			// loading placeholder that matches the GIF flag.
			Bitmap bmp = owner.weibo.getCachedImage(request, owner.getListener());
			if (bmp != null) {
				imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(owner.weibo, bmp, isGif));
			} else {
				if (!state.isLoadingImages()) {
					bmp = owner.weibo.getImage(request, null, owner.getListener());
					if (bmp != null) {
						imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(owner.weibo, bmp, isGif));
					} else {
						imageView.setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif : R.drawable.ic_status_photo_loading);
					}
				} else {
					imageView.setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif : R.drawable.ic_status_photo_loading);
				}
			}
			// bind calls setImageClick after bindMedia on every path, so the listener that stays
			// on imageView is the one set there.
			imageView.setOnClickListener(new MediaImageClickListener(this, status));
		}

		// In this view the music icon is always hidden and the video icon is always shown.
		musicView.setVisibility(GONE);
		videoView.setVisibility(VISIBLE);
		// The video icon's right margin depends on screen size and on whether the image is
		// visible. For example, 1280x800 gives -25 with an image and -113 without one. Any other
		// screen size keeps 0.
		int offset = 0;
		switch (WeiboUtils.getScreenSize(getContext())) {
		case SIZE_1024x600:
			offset = imageView.getVisibility() == VISIBLE ? -22 : -84;
			break;
		case SIZE_1280x800:
			offset = imageView.getVisibility() == VISIBLE ? -25 : -113;
			break;
		case SIZE_1920x1200:
			offset = imageView.getVisibility() == VISIBLE ? -38 : -170;
			break;
		}
		// This cast requires that video_pic's parent in the layout is a RelativeLayout, or it
		// throws ClassCastException.
		RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) videoView.getLayoutParams();
		lp.rightMargin = offset;
		videoView.setLayoutParams(lp);
		// A tap on the video icon goes to StatusOpenClickListener, which opens the status images.
		videoView.setOnClickListener(new StatusOpenClickListener(this, status));

		// The geo icon shows only when the status has geo coordinates. The listener is attached
		// either way, but a GONE view receives no taps.
		geoView.setVisibility(status.getGeo() != null && status.getGeo().getCoordinates() != null ? VISIBLE : GONE);
		geoView.setOnClickListener(new GeoClickListener2(this, status));
	}

	/**
	 * initialize views.
	 */
	private void initViews() {
		// Passing this as root attaches the inflated layout to this LinearLayout, so the
		// findViewById calls below search its children.
		LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_item_status_media, this);

		containerView = findViewById(R.id.container);

		portraitView = (ImageView) findViewById(R.id.portrait);

		nameView = (TextView) findViewById(R.id.name);
		remarkView = (TextView) findViewById(R.id.remark);
		commentPicView = (ImageView) findViewById(R.id.text_comment_pic);
		// The comment and forward icons route to this view's onClick, which dispatches on the view
		// id.
		commentPicView.setOnClickListener(this);
		forwardPicView = (ImageView) findViewById(R.id.text_forward_pic);
		forwardPicView.setOnClickListener(this);
		commentNumView = (TextView) findViewById(R.id.text_comment_num);
		forwardNumView = (TextView) findViewById(R.id.text_forward_num);

		textView = (TextView) findViewById(R.id.text);
		sourceView = (TextView) findViewById(R.id.source);
		dateView = (TextView) findViewById(R.id.date);

		rtContainerView = findViewById(R.id.rt_container);
		rtTextView = (TextView) findViewById(R.id.rt_text);
		imageView = (ImageView) findViewById(R.id.image);

		geoView = (ImageView) findViewById(R.id.geo_pic);
		musicView = (ImageView) findViewById(R.id.music_pic);
		videoView = (ImageView) findViewById(R.id.video_pic);
	}

	/**
	 * bind status data to each view item
	 */
	@Override
	public void bind(GroupListAdapter adapter, int position, ViewGroup parent) {
		// If the item is null, bind returns at once, and the recycled view keeps its previous
		// content and listeners.
		status = (Status) adapter.getItem(position);
		if (status == null) {
			return;
		}

		if (status.getUser() != null) {
			// If images are not flagged as loading, the avatar is requested through getImage, and
			// a null bitmap leaves portraitView's current drawable unchanged. If they are flagged,
			// the default portrait is shown.
			if (!((ImageLoadingState) adapter).isLoadingImages()) {
				ImageRequest request = new ImageRequest(102, 120, 77, status.getUser().getProfileImageUrl(), ImageProcessor.createSmallAvatarProcessor(owner.weibo, status.getUser().getVerifiedType()));
				Bitmap bitmap = owner.weibo.getImage(request, null, owner.getListener());
				if (bitmap != null) {
					portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(owner.weibo, bitmap));
				}
			} else {
				portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
			}
			// The profile listener is set only when there is a user. The else branch clears it so
			// that a recycled view does not keep an old one.
			portraitView.setOnClickListener(new ProfileClickListener4(this, adapter, position));

			nameView.setText(status.getUser().getName());
			String remark = status.getUser().getRemark();
			// A non-empty remark is shown in parentheses, so "x" displays as "(x)". An empty
			// remark hides the view.
			if (StringUtils.isEmpty(remark)) {
				remarkView.setVisibility(GONE);
			} else {
				remarkView.setText("(" + remark + ")");
				remarkView.setVisibility(VISIBLE);
			}
		} else {
			nameView.setText("N/A");
			remarkView.setVisibility(GONE);
			portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
			portraitView.setOnClickListener(null);
		}

		// A count of 0 or less hides both the icon and the number. The number text changes only
		// when it is shown.
		int visibility = status.getComments_count() > 0 ? VISIBLE : GONE;
		commentPicView.setVisibility(visibility);
		commentNumView.setVisibility(visibility);
		if (visibility == VISIBLE) {
			commentNumView.setText(String.valueOf(status.getComments_count()));
		}
		visibility = status.getReposts_count() > 0 ? VISIBLE : GONE;
		forwardPicView.setVisibility(visibility);
		forwardNumView.setVisibility(visibility);
		if (visibility == VISIBLE) {
			forwardNumView.setText(String.valueOf(status.getReposts_count()));
		}

		// The text is wrapped in a Spannable so that WeiboUtils.highlightText can add spans before
		// display.
		Spannable text = Spannable.Factory.getInstance().newSpannable(status.getText());
		WeiboUtils.highlightText(getContext(), text);
		textView.setText(text);

		String createdAt = status.getCreated_at();
		if (!TextUtils.isEmpty(createdAt)) {
			// new Date(String) parses through Date.parse and throws IllegalArgumentException for
			// text it cannot parse.
			dateView.setText(WeiboUtils.formatDate(owner.weibo, new Date(createdAt)));
			// The date turns orange (255,168,32) when the status id is newer than the adapter's
			// last-read id. It is grey (187,187,187) when the id is not newer, when the last-read
			// id equals "", or when the date is missing.
			String lastReadId = ((LastReadIdHolder) adapter).getLastReadId();
			if (!"".equals(lastReadId)) {
				if (WeiboUtils.isNewerId(status.getId(), lastReadId)) {
					dateView.setTextColor(Color.rgb(255, 168, 32));
				} else {
					dateView.setTextColor(Color.rgb(187, 187, 187));
				}
			} else {
				dateView.setTextColor(Color.rgb(187, 187, 187));
			}
		} else {
			dateView.setTextColor(Color.rgb(187, 187, 187));
			dateView.setText("N/A");
		}

		String source = status.getSource();
		if (!TextUtils.isEmpty(source)) {
			// The source is formatted through WeiboUtils.formatSource and placed into the from_x
			// string resource. A missing source shows "N/A".
			sourceView.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(source)));
		} else {
			sourceView.setText("N/A");
		}

		// The quote shows the screen name, a newline, then the text. Without a user the text still
		// starts with a newline, so it stays on the second line.
		visibility = status.getRetweeted_status() == null ? GONE : VISIBLE;
		rtContainerView.setVisibility(visibility);
		rtTextView.setVisibility(visibility);
		if (visibility == VISIBLE) {
			String rtText;
			if (status.getRetweeted_status().getUser() != null) {
				rtText = new StringBuilder(String.valueOf(status.getRetweeted_status().getUser().getScreenName())).append("\n").append(status.getRetweeted_status().getText()).toString();
			} else {
				rtText = "\n" + status.getRetweeted_status().getText();
			}
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(rtText);
			WeiboUtils.highlightText(getContext(), spannable);
			rtTextView.setText(spannable);
		}

		// bindMedia runs before the focus styling so that setImageClick below replaces the image
		// listener it set.
		bindMedia(status, (ImageLoadingState) adapter);

		// Uses the same URL choice as bindMedia but handles a missing retweet. With no URL at all,
		// isGif is false.
		String url = status.getThumbnail_pic();
		if (TextUtils.isEmpty(url) && status.getRetweeted_status() != null) {
			url = status.getRetweeted_status().getThumbnail_pic();
		}
		boolean isGif = url != null && url.contains(".gif");

		// A focused row has three states, set by the click listeners. Checked (quote tapped)
		// selects the quote background and drops the quote listener. Expanded (photo tapped)
		// selects the photo background, drops the image listener and loads the thumbnail through
		// bindImage. Neither (container or portrait tapped) selects the container background. Rows
		// that are not focused get normal backgrounds and every listener.
		boolean focused = position == ((TimelineAdapter) adapter).getPosition();
		if (focused) {
			boolean checked = ((TimelineAdapter) adapter).isChecked();
			if (checked) {
				containerView.setBackgroundResource(R.drawable.bg_status_nor);
				rtContainerView.setBackgroundResource(R.drawable.bg_status_quote_slc);
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(R.drawable.ic_status_photo_loading));
				setContainerClick(status, (TimelineAdapter) adapter, position);
				setRetweetClick(status, null, position);
				setImageClick((TimelineAdapter) adapter, position, isGif);
			} else {
				boolean expanded = ((TimelineAdapter) adapter).isExpanded();
				if (expanded) {
					containerView.setBackgroundResource(R.drawable.bg_status_nor);
					rtContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
					imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_gif_slc) : getResources().getDrawable(R.drawable.ic_status_photo_slc));
					setContainerClick(status, (TimelineAdapter) adapter, position);
					setRetweetClick(status, (TimelineAdapter) adapter, position);
					setImageClick(null, position, isGif);
					// This passes the fragment's adapter as the loading state, not the adapter
					// handed to bind.
					bindImage(owner.adapter);
				} else {
					containerView.setBackgroundResource(R.drawable.bg_status_slc);
					rtContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
					imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(R.drawable.ic_status_photo_loading));
					setContainerClick(status, (TimelineAdapter) adapter, position);
					setRetweetClick(status, (TimelineAdapter) adapter, position);
					setImageClick((TimelineAdapter) adapter, position, isGif);
				}
			}
		} else {
			containerView.setBackgroundResource(R.drawable.bg_status_nor);
			rtContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
			imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(R.drawable.ic_status_photo_loading));
			setContainerClick(status, (TimelineAdapter) adapter, position);
			setRetweetClick(status, (TimelineAdapter) adapter, position);
			setImageClick((TimelineAdapter) adapter, position, isGif);
		}
		// Reapplies a top padding of 12 pixels on every bind.
		containerView.setPadding(0, 12, 0, 0);
	}

	/**
	 * A null adapter clears the listener. bind always passes an adapter here, so the container
	 * stays clickable in every state.
	 */
	private void setContainerClick(Status status, TimelineAdapter adapter, int position) {
		if (adapter == null) {
			containerView.setOnClickListener(null);
		} else {
			containerView.setOnClickListener(new StatusDetailClickListener2(this, status, adapter, position));
		}
	}

	/**
	 * Receives null only for a checked row, which makes the quote not clickable while it is
	 * selected.
	 */
	private void setRetweetClick(Status status, TimelineAdapter adapter, int position) {
		if (adapter == null) {
			rtContainerView.setOnClickListener(null);
		} else {
			rtContainerView.setOnClickListener(new RetweetDetailClickListener2(this, status, adapter, position));
		}
	}

	/**
	 * Receives null only for an expanded row, so a selected photo is not clickable.
	 */
	private void setImageClick(TimelineAdapter adapter, int position, boolean isGif) {
		if (adapter == null) {
			imageView.setOnClickListener(null);
		} else {
			imageView.setOnClickListener(new PhotoClickListener(this, isGif, adapter, position));
		}
	}

	/**
	 * Loads the thumbnail for an expanded row. It uses the same URL choice as bindMedia, returns
	 * early when there is no URL, and checks the cache before fetching. When images are flagged as
	 * loading, it sets the selected-photo background instead of a placeholder. A fetch that
	 * returns null leaves the current image unchanged.
	 */
	protected void bindImage(ImageLoadingState state) {
		String url = status.getThumbnail_pic();
		if (TextUtils.isEmpty(url) && status.getRetweeted_status() != null) {
			url = status.getRetweeted_status().getThumbnail_pic();
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		boolean isGif = url.contains(".gif");
		ImageRequest request = new ImageRequest(102, 75, 65, url, new ThumbnailProcessor());

		Bitmap bmp = owner.weibo.getCachedImage(request, owner.getListener());
		if (bmp != null) {
			imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(owner.weibo, bmp, isGif));
		} else {
			if (!state.isLoadingImages()) {
				bmp = owner.weibo.getImage(new ImageRequest(102, 75, 65, url, new ThumbnailProcessor()), null, owner.getListener());
				if (bmp != null) {
					imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(owner.weibo, bmp, isGif));
				}
			} else {
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_gif_slc) : getResources().getDrawable(R.drawable.ic_status_photo_slc));
			}
		}
	}

	/**
	 * The comment and forward icons start the comment or forward screen for the status bound most
	 * recently.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.text_comment_pic:
			WeiboUtils.startComment(v.getContext(), status);
			break;
		case R.id.text_forward_pic:
			WeiboUtils.startForward(v.getContext(), status);
			break;
		default:
			break;
		}
	}
}
