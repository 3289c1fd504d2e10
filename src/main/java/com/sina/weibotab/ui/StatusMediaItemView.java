/*
 * Draws one status as a row of the music-type timeline and wires the row's taps. bind takes the
 * status from the adapter and fills in the author, counters, text, date, source and any retweet;
 * bindThumbnail then lays out the thumbnail and icons. The adapter is also cast to
 * ImageLoadingState, LastReadIdHolder and StatusAdapter2. Its position, checked and expanded
 * values decide which of three highlight states the selected row shows and which tap listeners are
 * attached. Those listeners change the same values and call notifyDataSetChanged, so every tap
 * comes back through bind.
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

final class StatusMediaItemView extends LinearLayout implements
		View.OnClickListener, StatusItemBinder {

	private final Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	private View container;
	private ImageView portraitImage;
	private TextView nameText;
	private TextView remarkText;
	private ImageView commentPic;
	private TextView commentCountText;
	private ImageView repostPic;
	private TextView repostCountText;
	private TextView contentText;
	private TextView sourceText;
	private TextView dateText;
	private View retweetContainer;
	private TextView retweetText;

	/**
	 * Package-private so that ImageClickListener3 can swap its background when the image is
	 * tapped.
	 */
	ImageView contentImage;

	private ImageView geoPic;
	private ImageView musicPic;
	private ImageView videoPic;

	/**
	 * Replaced on every bind and null when the adapter item is null. onClick and the listeners
	 * read it at tap time.
	 */
	Status status;
	/**
	 * Supplies the weibo image source, the image listener, the adapter used by bindImage, and
	 * third-block navigation for the listeners.
	 */
	final FragmentTimelineStatusTypeMusic fragment;

	/**
	 * Each constructor calls initViews, so every view field is set before bind runs.
	 */
	public StatusMediaItemView(FragmentTimelineStatusTypeMusic fragment, Context context) {
		super(context);
		this.fragment = fragment;
		initViews();
	}

	public StatusMediaItemView(FragmentTimelineStatusTypeMusic fragment, Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs);
		this.fragment = fragment;
		initViews();
	}

	public StatusMediaItemView(FragmentTimelineStatusTypeMusic fragment, Context context, AttributeSet attrs) {
		super(context, attrs);
		this.fragment = fragment;
		initViews();
	}

	/**
	 * Decides whether the thumbnail shows, then loads it from the cache first. On a cache miss it
	 * fetches directly only when the adapter is not loading images; otherwise it shows a
	 * placeholder.
	 */
	private void bindThumbnail(Status status, ImageLoadingState state) {
		boolean visible;

		Status retweetedStatus = status.getRetweeted_status();
		// The thumbnail shows when the status has its own thumbnail URL or its retweet has a
		// bmiddle URL. Example: with its own thumbnail and no retweet, both texts get
		// createTextParams with true; with a retweet, the main text gets false and the quote gets
		// true.
		if (TextUtils.isEmpty(status.getThumbnail_pic()) && (retweetedStatus == null || TextUtils.isEmpty(retweetedStatus.getBmiddle_pic()))) {
			visible = false;
			contentText.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
			retweetText.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
		} else {
			visible = true;
			contentText.setLayoutParams(WeiboUtils.createTextParams(getContext(), retweetedStatus == null));
			retweetText.setLayoutParams(WeiboUtils.createTextParams(getContext(), true));
		}
		// INVISIBLE, unlike GONE, keeps the image's space in the layout; the music offset below
		// reads this visibility.
		contentImage.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		if (visible) {
			String url = status.getThumbnail_pic();
			// Falls back to the retweet's thumbnail when the status has none of its own.
			if (TextUtils.isEmpty(url)) {
				url = retweetedStatus.getThumbnail_pic();
			}
			// A URL containing ".gif" anywhere selects the gif placeholder.
			boolean isGif = url.contains(".gif");

			ImageRequest request = new ImageRequest(102, 120, 77, url,
					new ThumbnailProcessor());
			Bitmap bitmap = fragment.weibo.getCachedImage(request, fragment.getListener());
			if (bitmap != null) {
				contentImage.setImageBitmap(bitmap);
			} else if (!state.isLoadingImages()) {
				bitmap = fragment.weibo.getImage(request, null, fragment.getListener()); // force fetching
				if (bitmap != null) {
					contentImage.setImageBitmap(bitmap);
				} else {
					contentImage.setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif : R.drawable.ic_status_photo_loading);
				}
			} else {
				contentImage.setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif : R.drawable.ic_status_photo_loading);
			}
		}

		// In this row type the video icon is always hidden and the music icon always shown.
		videoPic.setVisibility(View.GONE);
		musicPic.setVisibility(View.VISIBLE);
		// shift the music icon depending on screen size and image visibility
		int off = 0;
		// Example: on SIZE_1280x800 the right margin becomes -25 with the thumbnail visible and
		// -113 without it. Screen sizes not listed keep 0.
		switch (WeiboUtils.getScreenSize(getContext())) {
			case SIZE_1024x600:
				if (contentImage.getVisibility() == View.VISIBLE) {
					off = -22;
				} else {
					off = -84;
				}
				break;
			case SIZE_1280x800:
				if (contentImage.getVisibility() == View.VISIBLE) {
					off = -25;
				} else {
					off = -113;
				}
				break;
			case SIZE_1920x1200:
				if (contentImage.getVisibility() == View.VISIBLE) {
					off = -38;
				} else {
					off = -170;
				}
				break;
			default:
				break;
		}
		// This cast requires musicPic's parent to be a RelativeLayout.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) musicPic.getLayoutParams();
		params.rightMargin = off;
		musicPic.setLayoutParams(params);
		musicPic.setOnClickListener(new ShowStatusListener(this, status));

		// The geo icon needs both a geo object and coordinates; otherwise it is removed from the
		// layout.
		if (status.getGeo() != null && status.getGeo().getCoordinates() != null) {
			geoPic.setVisibility(View.VISIBLE);
			geoPic.setOnClickListener(new GeoClickListener(this, status));
		} else {
			geoPic.setVisibility(View.GONE);
		}
	}

	/**
	 * Inflates the row layout into this view and caches the child views. The comment and repost
	 * icons send their taps to this view's onClick.
	 */
	private void initViews() {
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.layout_timeline_item_status_media, this);

		container = findViewById(R.id.container);

		portraitImage = (ImageView) findViewById(R.id.portrait);
		nameText = (TextView) findViewById(R.id.name);
		remarkText = (TextView) findViewById(R.id.remark);
		commentPic = (ImageView) findViewById(R.id.text_comment_pic);
		commentPic.setOnClickListener(this);
		repostPic = (ImageView) findViewById(R.id.text_forward_pic);
		repostPic.setOnClickListener(this);
		commentCountText = (TextView) findViewById(R.id.text_comment_num);
		repostCountText = (TextView) findViewById(R.id.text_forward_num);

		contentText = (TextView) findViewById(R.id.text);
		sourceText = (TextView) findViewById(R.id.source);
		dateText = (TextView) findViewById(R.id.date);

		retweetContainer = findViewById(R.id.rt_container);
		retweetText = (TextView) findViewById(R.id.rt_text);

		contentImage = (ImageView) findViewById(R.id.image);

		geoPic = (ImageView) findViewById(R.id.geo_pic);
		musicPic = (ImageView) findViewById(R.id.music_pic);
		videoPic = (ImageView) findViewById(R.id.video_pic);
	}

	/**
	 * Fills every part of the row from the adapter item. The adapter must also implement
	 * ImageLoadingState, LastReadIdHolder and StatusAdapter2, because it is cast to each. A null
	 * item returns before any view is touched.
	 */
	@Override
	public void bind(ListDataAdapter adapter, int position, ViewGroup parent) {
		status = (Status) adapter.getItem(position);
		if (status == null) {
			return;
		}

		if (status.getUser() != null) {
			// While the adapter is loading images, the default portrait is shown instead of a
			// fetched avatar.
			if (!((ImageLoadingState) adapter).isLoadingImages()) {
				Bitmap bitmap = fragment.weibo.getImage(new ImageRequest(102, 75,
						65, status.getUser().getProfileImageUrl(),
						ImageProcessor.createSmallAvatarProcessor(fragment.weibo, status.getUser().getVerifiedType())), null, fragment.getListener());
				if (bitmap != null) {
					portraitImage.setImageDrawable(WeiboUtils.createPortraitDrawable(fragment.weibo, bitmap));
				}
			} else {
				portraitImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
			}
			portraitImage.setOnClickListener(new ProfileClickListener3(this, adapter, position));
			nameText.setText(status.getUser().getName());

			String remark = status.getUser().getRemark();
			// A non-empty remark is shown in parentheses after the name; an empty one hides the
			// remark view.
			if (StringUtils.isEmpty(remark)) {
				remarkText.setVisibility(View.GONE);
			} else {
				remarkText.setText("(" + remark + ")");
				remarkText.setVisibility(View.VISIBLE);
			}
		} else {
			nameText.setText("N/A");
			remarkText.setVisibility(View.GONE);
			portraitImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
			portraitImage.setOnClickListener(null);
		}

		// The icon and count are hidden when the count is 0. Example: 3 comments shows the icon
		// with "3".
		int visibility = status.getComments_count() > 0 ? View.VISIBLE : View.GONE;
		commentPic.setVisibility(visibility);
		commentCountText.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			commentCountText.setText(String.valueOf(status.getComments_count()));
		}

		visibility = status.getReposts_count() > 0 ? View.VISIBLE : View.GONE;
		repostPic.setVisibility(visibility);
		repostCountText.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			repostCountText.setText(String.valueOf(status.getReposts_count()));
		}

		Spannable spannable = Spannable.Factory.getInstance().newSpannable(status.getText());
		WeiboUtils.highlightText(getContext(), spannable);

		contentText.setText(spannable);

		String date = status.getCreated_at();
		if (!TextUtils.isEmpty(date)) {
			dateText.setText(WeiboUtils.formatDate(fragment.weibo, new Date(date)));

			// The date turns orange when the status id is newer than the adapter's last read id.
			// It stays gray when the id is older or the last read id is empty.
			String lastReadId = ((LastReadIdHolder) adapter).getLastReadId();
			if (!"".equals(lastReadId)) {

				if (WeiboUtils.isNewerId(status.getId(), lastReadId)) {
					dateText.setTextColor(Color.rgb(0xff, 0xa8, 0x20));
				} else {
					dateText.setTextColor(Color.rgb(0xbb, 0xbb, 0xbb));
				}
			} else {
				dateText.setTextColor(Color.rgb(0xbb, 0xbb, 0xbb));
			}
		} else {
			dateText.setText("N/A");
			dateText.setTextColor(Color.rgb(0xbb, 0xbb, 0xbb));
		}

		String sourceString = status.getSource();
		if (!TextUtils.isEmpty(sourceString)) {
			sourceText.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(sourceString)));
		} else {
			sourceText.setText("N/A");
		}

		visibility = status.getRetweeted_status() == null ? View.GONE : View.VISIBLE;
		retweetContainer.setVisibility(visibility);
		retweetText.setVisibility(visibility);
		if (visibility == View.VISIBLE) {
			// Shows the retweeted author's screen name, a newline, then the text. Without a user,
			// a leading newline still puts the text on the second line.
			String originText = status.getRetweeted_status().getUser() != null ? new StringBuilder()
					.append(status.getRetweeted_status().getUser().getScreenName())
					.append("\n")
					.append(status.getRetweeted_status().getText())
					.toString() : "\n" + status.getRetweeted_status().getText();
			Spannable retweetedSpannable = Spannable.Factory.getInstance().newSpannable(originText);
			WeiboUtils.highlightText(getContext(), retweetedSpannable);
			retweetText.setText(retweetedSpannable);
		}

		// Runs before the selection block, because the expanded branch then redraws the thumbnail
		// through bindImage.
		bindThumbnail(status, (ImageLoadingState) adapter);

		String imageUrl = status.getThumbnail_pic();
		if (TextUtils.isEmpty(imageUrl) && status.getRetweeted_status() != null) {
			imageUrl = status.getRetweeted_status().getThumbnail_pic();
		}
		// Uses the same URL choice as bindImage, but checks for null because a status can have no
		// URL at all.
		boolean statusHasGif = imageUrl != null ? imageUrl.contains(".gif") : false;

		// Only the adapter's selected row takes one of the three highlight states; every other row
		// gets normal backgrounds and all three listeners.
		if (position == ((StatusAdapter2) adapter).getPosition()) {
			// Checked, set by a retweet tap: the quote is highlighted and its listener is removed
			// while it stays selected.
			if (((StatusAdapter2) adapter).isChecked()) {
				container.setBackgroundResource(R.drawable.bg_status_nor);
				retweetContainer.setBackgroundResource(R.drawable.bg_status_quote_slc);
				contentImage
						.setBackgroundDrawable(statusHasGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(R.drawable.ic_status_photo_loading));
				setContainerClick(status, (StatusAdapter2) adapter, position);
				setRetweetClick(status, null, position);
				setImageClick((StatusAdapter2) adapter, position, statusHasGif);
			} else if (((StatusAdapter2) adapter).isExpanded()) {
				container.setBackgroundResource(R.drawable.bg_status_nor);
				retweetContainer.setBackgroundResource(R.drawable.bg_status_quote_nor);
				contentImage
						.setBackgroundDrawable(statusHasGif ? getResources().getDrawable(R.drawable.ic_status_photo_gif_slc) : getResources().getDrawable(R.drawable.ic_status_photo_slc));
				setContainerClick(status, (StatusAdapter2) adapter, position);
				setRetweetClick(status, (StatusAdapter2) adapter, position);
				setImageClick(null, position, statusHasGif);
				bindImage(this.fragment.adapter);
			} else {
				container.setBackgroundResource(R.drawable.bg_status_slc);
				retweetContainer.setBackgroundResource(R.drawable.bg_status_quote_nor);
				contentImage
						.setBackgroundDrawable(statusHasGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(R.drawable.ic_status_photo_loading));
				setContainerClick(status, (StatusAdapter2) adapter, position);
				setRetweetClick(status, (StatusAdapter2) adapter, position);
				setImageClick((StatusAdapter2) adapter, position, statusHasGif);
			}

		} else {
			container.setBackgroundResource(R.drawable.bg_status_nor);
			retweetContainer.setBackgroundResource(R.drawable.bg_status_quote_nor);
			contentImage
					.setBackgroundDrawable(statusHasGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(R.drawable.ic_status_photo_loading));
			setContainerClick(status, (StatusAdapter2) adapter, position);
			setRetweetClick(status, (StatusAdapter2) adapter, position);
			setImageClick((StatusAdapter2) adapter, position, statusHasGif);
		}

		// The top padding is set again on every bind, whatever state the row is in.
		container.setPadding(0, 12, 0, 0);
	}

	/**
	 * A null adapter clears the listener. bind always passes one here, so the body stays tappable.
	 */
	private void setContainerClick(Status status, StatusAdapter2 adapter, int position) {
		if (adapter == null) {
			container.setOnClickListener(null);
		} else {
			container.setOnClickListener(new StatusDetailClickListener(this, status, adapter, position));
		}
	}

	/**
	 * Passed a null adapter only in the checked state, which leaves the quote untappable.
	 */
	private void setRetweetClick(Status status, StatusAdapter2 adapter, int position) {
		if (adapter == null) {
			retweetContainer.setOnClickListener(null);
		} else {
			retweetContainer.setOnClickListener(new RetweetDetailClickListener(this, status, adapter, position));
		}
	}

	/**
	 * Passed a null adapter only in the expanded state, which leaves the image untappable.
	 */
	private void setImageClick(StatusAdapter2 adapter, int position, boolean isGif) {
		if (adapter == null) {
			contentImage.setOnClickListener(null);
		} else {
			contentImage.setOnClickListener(new ImageClickListener3(this, isGif, adapter, position));
		}
	}

	/**
	 * Uses the same URL choice as bindThumbnail but returns when no URL exists. A bitmap is
	 * wrapped by createThumbnailDrawable with the gif flag. While images are loading, only the
	 * selected background is set.
	 */
	protected void bindImage(final ImageLoadingState state) {
		String url = status.getThumbnail_pic();
		if (TextUtils.isEmpty(url) && status.getRetweeted_status() != null) {
			url = status.getRetweeted_status().getThumbnail_pic();
		}
		if (TextUtils.isEmpty(url)) {
			return;
		}
		boolean isGif = url.contains(".gif");

		ImageRequest request = new ImageRequest(102, 120, 77, url,
				new ThumbnailProcessor());
		Bitmap bitmap = fragment.weibo.getCachedImage(request, fragment.getListener());
		if (bitmap != null) {
			contentImage.setImageDrawable(WeiboUtils.createThumbnailDrawable(this.fragment.weibo, bitmap, isGif));
		} else if (!state.isLoadingImages()) {
			bitmap = fragment.weibo.getImage(request, null, fragment.getListener()); // force fetching
			if (bitmap != null) {
				contentImage.setImageDrawable(WeiboUtils.createThumbnailDrawable(this.fragment.weibo, bitmap, isGif));
			}
		} else {
			contentImage.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_gif_slc) : getResources().getDrawable(R.drawable.ic_status_photo_slc));
		}
	}

	/**
	 * Opens the repost or comment screen for the status bound at tap time; taps from other ids are
	 * ignored.
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.text_forward_pic:

				WeiboUtils.startForward(view.getContext(), status);
				break;
			case R.id.text_comment_pic:
				WeiboUtils.startComment(view.getContext(), status);
				break;
		}
	}

}
