/*
 * Renders one status row in the image timeline: portrait and name, counts, text, date, source, an
 * optional retweet block, a single picture and a geo icon. The adapter calls bind for each row.
 * bind fills the user and detail fields and the retweet text, then bindImages decides whether
 * image or rtImage is visible. bindState reads those visibilities back to choose which picture to
 * style and wire. Selection lives in the shared TimelineAdapter as position, checked and expanded;
 * the click listeners set it, and bindState turns it into backgrounds and click handlers. Each
 * bind creates new listener objects for the current status and position.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.util.Date;

import dornerix.StringUtils;

final class TimelineStatusImageView extends LinearLayout implements View.OnClickListener, BindableItemView {
	/**
	 * Replaced on every bind. ImageClickListener2 and onClick read it when the tap happens rather
	 * than keeping their own copy.
	 */
	Status status;
	/**
	 * Hosting fragment; supplies the weibo object for image cache and loading, the image listener,
	 * and replaceThirdBlock for the click listeners.
	 */
	final FragmentTimelineStatusTypeImage owner;
	private View container, rtContainer;
	private ImageView portrait;
	private TextView name;
	private TextView remark;
	private ImageView commentPic;
	private ImageView forwardPic;
	private TextView commentNum;
	private TextView repostNum;
	private TextView text;
	private TextView source;
	private TextView date;
	private TextView rtText;
	// 带图
	private ImageView geoPic;
	private ImageView image;
	private ImageView rtImage;

	public TimelineStatusImageView(FragmentTimelineStatusTypeImage owner, Context context) {
		super(context);
		this.owner = owner;
		// owner is assigned before this call because initViews uses owner.getView().
		initViews();
	}

	/**
	 * Shows at most one picture slot: the status's own image when it has a thumbnail, otherwise
	 * the retweet's image when it has a medium-size picture.
	 */
	private void bindImages(Status status, AbsListView list, PictureMode pictureMode) {
		int imageVisibility = TextUtils.isEmpty(status.getThumbnail_pic()) ? View.GONE : View.VISIBLE;
		image.setVisibility(imageVisibility);
		int rtImageVisibility;
		// The slots are exclusive: a status with its own thumbnail always hides the retweet image.
		if (imageVisibility == View.VISIBLE) {
			rtImageVisibility = View.GONE;
		} else if (status.getRetweeted_status() == null || TextUtils.isEmpty(status.getRetweeted_status().getBmiddle_pic())) {
			rtImageVisibility = View.GONE;
		} else {
			rtImageVisibility = View.VISIBLE;
		}
		rtImage.setVisibility(rtImageVisibility);
		
		{
			ImageView imageView = null;
			if (image.getVisibility() == View.VISIBLE) {
				imageView = image;
			} else if (rtImage.getVisibility() == View.VISIBLE) {
				imageView = rtImage;
			}

			// Lookup order: the cache first, then a load through getImage only when
			// isLoadingImages() is false, with a loading placeholder whenever no bitmap is
			// available. Example: a cache miss while isLoadingImages() is true skips getImage and
			// shows the placeholder at once.
			if (imageView != null) {
				final String url;
				if (!TextUtils.isEmpty(status.getBmiddle_pic())) {
					url = status.getBmiddle_pic();
				} else {
					url = status.getRetweeted_status().getBmiddle_pic();
				}

				// A URL containing ".gif" anywhere selects the GIF drawable variant and the GIF
				// placeholder.
				boolean isGif = url.contains(".gif");
				// bindThumbnail builds a request with the same arguments and processor for its
				// URL.
				ImageRequest request = new ImageRequest(102, 360, 240, url, ImageProcessor.createCopyProcessor());
				Bitmap bitmap = owner.weibo.getCachedImage(request, owner.getListener());
				if (bitmap != null) {
					imageView.setImageDrawable(owner.createStatusImageStateListInset(owner.weibo, bitmap, isGif));
				} else if (!pictureMode.isLoadingImages()) {
					bitmap = owner.weibo.getImage(request, new ImageLoadCallback(this), owner.getListener());
					if (bitmap != null) {
						imageView.setImageDrawable(owner.createStatusImageStateListInset(owner.weibo, bitmap, isGif));
					} else {
						imageView.setImageResource(isGif ? R.drawable.ic_status_photo_loading_big_gif : R.drawable.ic_status_photo_loading_big);
					}
				} else {
					imageView.setImageResource(isGif ? R.drawable.ic_status_photo_loading_big_gif : R.drawable.ic_status_photo_loading_big);
				}
			}
		}
		// The geo icon needs both a geo object and its coordinates; each such bind attaches a new
		// MapClickListener2 for this status.
		if (status.getGeo() != null && status.getGeo().getCoordinates() != null) {
			geoPic.setVisibility(View.VISIBLE);
			geoPic.setOnClickListener(new MapClickListener2(this, status));
		} else {
			geoPic.setVisibility(View.GONE);
		}
	}

    /**
     * Inflates the row layout into this LinearLayout and caches its child views. On API levels
     * above GINGERBREAD_MR1 it switches the fragment's root view to software layering. The comment
     * and forward icons send their taps to this view's onClick.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_item_status_image, this);
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
            owner.getView().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        this.container = findViewById(R.id.container);
        this.portrait = (ImageView)findViewById(R.id.portrait);
        this.name = (TextView)findViewById(R.id.name);
        this.remark = (TextView)findViewById(R.id.remark);
        this.commentPic = (ImageView)findViewById(R.id.text_comment_pic);
        this.commentPic.setOnClickListener(this);
        this.forwardPic = (ImageView)findViewById(R.id.text_forward_pic);
        this.forwardPic.setOnClickListener(this);
        this.commentNum = (TextView)findViewById(R.id.text_comment_num);
        this.repostNum = (TextView)findViewById(R.id.text_forward_num);
        this.text = (TextView)findViewById(R.id.text);
        this.source = (TextView)findViewById(R.id.source);
        this.date = (TextView)findViewById(R.id.date);
        this.rtContainer = findViewById(R.id.rt_container);
        this.rtText = (TextView)findViewById(R.id.rt_text);
        this.geoPic = (ImageView)findViewById(R.id.geo_pic);
        this.image = (ImageView)findViewById(R.id.image);
        this.rtImage = (ImageView)findViewById(R.id.rt_image);
    }

	@Override
	public void bind(GroupListAdapter adapter, int position, ViewGroup parent) {
		// A null item returns at once, leaving the child views as they were last bound.
		status = (Status) adapter.getItem(position);
		if (status == null)
			return;

		bindUser(adapter, position);
		// The adapter is cast to ReadState here, and to PictureMode and TimelineAdapter below, so
		// it must implement all three.
		bindStatusDetails((ReadState) adapter);

		int rtVisibility = status.getRetweeted_status() == null ? View.GONE : View.VISIBLE;
		rtContainer.setVisibility(rtVisibility);
		rtText.setVisibility(rtVisibility);
		if (rtVisibility == View.VISIBLE) {
			// The quote is the retweeted author's screen name, a newline, then the text; without a
			// user it begins with the newline alone.
			String retweetText = status.getRetweeted_status().getUser() != null ? status.getRetweeted_status().getUser().getScreenName()
					+ "\n" + status.getRetweeted_status().getText() : "\n" + status.getRetweeted_status().getText();

			Spannable spannable = Spannable.Factory.getInstance().newSpannable(retweetText);
			WeiboUtils.highlightText(getContext(), spannable);
			rtText.setText(spannable);
		}
		// Must run before bindState, which picks its picture slot from the visibilities set here.
		bindImages(status, (AbsListView) parent, (PictureMode) adapter);

		bindState(position, (TimelineAdapter) adapter);
	}

	/**
	 * Loads the small avatar, with a processor chosen by the user's verified type, through the
	 * same cache-then-load order as pictures but with no load callback. A status without a user
	 * gets the default portrait, "N/A" and no tap handler.
	 */
	private void bindUser(final GroupListAdapter adapter, final int position) {
		final UserInfo user = status.getUser();
		if (user != null) {
			final ImageRequest request = new ImageRequest(102, 75, 65, user.getProfileImageUrl(), ImageProcessor
					.createSmallAvatarProcessor(owner.weibo, user.getVerifiedType()));
			Bitmap bitmap = owner.weibo.getCachedImage(request, owner.getListener());
			if (bitmap != null) {
				portrait.setImageDrawable(WeiboUtils.createPortraitDrawable(owner.weibo, bitmap));
			} else if (!((PictureMode) adapter).isLoadingImages()) {
				bitmap = owner.weibo.getImage(request, null, owner.getListener());
				if (bitmap != null) {
					portrait.setImageDrawable(WeiboUtils.createPortraitDrawable(owner.weibo, bitmap));
				}
			} else {
				// Loading is deferred, so the default portrait is shown instead.
				portrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
			}

			portrait.setOnClickListener(new ProfileClickListener2(this, adapter, position, user));

			this.name.setText(user.getName());
			String remark = user.getRemark();
			// The remark is shown in parentheses, e.g. "(abc)", and hidden when empty.
			if (StringUtils.isEmpty(remark)) {
				this.remark.setVisibility(View.GONE);
			} else {
				this.remark.setText("(" + remark + ")");
				this.remark.setVisibility(View.VISIBLE);
			}
		} else {
			portrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
			portrait.setOnClickListener(null);
			this.name.setText("N/A");
			this.remark.setVisibility(View.GONE);
		}
	}

	private void bindStatusDetails(ReadState readState) {
		int comments = status.getComments_count();
		// Counts of zero or less hide the icon and the number together.
		int commentVisibility = comments > 0 ? View.VISIBLE : View.GONE;
		commentPic.setVisibility(commentVisibility);
		commentNum.setVisibility(commentVisibility);
		if (commentVisibility == View.VISIBLE)
			commentNum.setText(String.valueOf(comments));

		int reposts = status.getReposts_count();
		int repostVisibility = reposts > 0 ? View.VISIBLE : View.GONE;
		forwardPic.setVisibility(repostVisibility);
		repostNum.setVisibility(repostVisibility);
		if (repostVisibility == View.VISIBLE)
			repostNum.setText(String.valueOf(reposts));

		String text = status.getText();
		if (!TextUtils.isEmpty(text)) {
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
			WeiboUtils.highlightText(getContext(), spannable);
			this.text.setText(spannable);
		} else {
			this.text.setText("N/A");
		}

		String createdAt = status.getCreated_at();
		if (!TextUtils.isEmpty(createdAt)) {
			// created_at is parsed with Date(String) before WeiboUtils.formatDate formats it.
			this.date.setText(WeiboUtils.formatDate(owner.weibo, new Date(createdAt)));
			// statuses newer than the last read one get highlighted
			String lastReadId = readState.getLastReadId();
			// An empty last-read id gives every date the grey colour (187,187,187); otherwise
			// isNewerId picks orange (255,168,32) or grey.
			if (!"".equals(lastReadId)) {
				if (WeiboUtils.isNewerId(status.getId(), lastReadId)) {
					this.date.setTextColor(Color.rgb(255, 168, 32));
				} else {
					this.date.setTextColor(Color.rgb(187, 187, 187));
				}
			} else {
				this.date.setTextColor(Color.rgb(187, 187, 187));
			}
		} else {
			this.date.setText("N/A");
		}

		String source = status.getSource();
		if (!TextUtils.isEmpty(source)) {
			source = WeiboUtils.formatSource(source);
			// The formatted source is placed into the from_x string resource.
			source = getResources().getString(R.string.from_x, source);
			this.source.setText(source);
		} else {
			this.source.setText("N/A");
		}
	}

	/**
	 * Turns the adapter's position, checked and expanded flags into backgrounds and click
	 * handlers. Only the row whose position matches gets a selected style. Checked highlights the
	 * quote and removes its handler. Expanded selects the picture, reloads it as a thumbnail and
	 * removes the picture's handler. Neither selects the container. Every other row gets normal
	 * backgrounds and all handlers.
	 */
	private void bindState(int position, TimelineAdapter adapter) {
		// isGif follows the status's thumbnail URL, or the retweet's when the status has none; a
		// null URL counts as not GIF.
		String imageUrl = status.getThumbnail_pic();
		if(TextUtils.isEmpty(imageUrl) && status.getRetweeted_status() != null){			
			imageUrl = status.getRetweeted_status().getThumbnail_pic();
		}
		
		final boolean isGif = imageUrl != null ? imageUrl.contains(".gif") : false;
		ImageView imageView = null;
		if (image.getVisibility() == View.VISIBLE) {
			imageView = image;
		} else if (rtImage.getVisibility() == View.VISIBLE) {
			imageView = rtImage;
		}
		
		// One of the two picture slots must be visible after bindImages; otherwise this throws.
		if (imageView == null) {
			throw new NullPointerException("imageView is Null");
		}

		if (position == adapter.getPosition()) {
			if (adapter.isChecked()) {
				container.setBackgroundResource(R.drawable.bg_status_nor);
				rtContainer.setBackgroundResource(R.drawable.bg_status_quote_slc);
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_big_loading_nor) : getResources()
						.getDrawable(R.drawable.bg_status_image_big_nor));
				setContainerClick(status, adapter, position);
				setRetweetClick(this.status, null, position);
				setImageClick(adapter, position, isGif);
			} else if (adapter.isExpanded()) {
				container.setBackgroundResource(R.drawable.bg_status_nor);
				rtContainer.setBackgroundResource(R.drawable.bg_status_quote_nor);
				imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.bg_status_image_big_slc) : getResources().getDrawable(
						R.drawable.bg_status_image_big_slc));
				setContainerClick(status, adapter, position);
				setRetweetClick(this.status, adapter, position);
				bindThumbnail(adapter);
				// A null adapter removes the picture's handler, so tapping an already expanded
				// picture does nothing.
				setImageClick(null, position, isGif);
			} else {
				container.setBackgroundResource(R.drawable.bg_status_slc);
				rtContainer.setBackgroundResource(R.drawable.bg_status_quote_nor);
				imageView.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_status_image_big_nor));
				setContainerClick(status, adapter, position);
				setRetweetClick(this.status, adapter, position);
				setImageClick(adapter, position, isGif);
			}
		} else {
			container.setBackgroundResource(R.drawable.bg_status_nor);
			rtContainer.setBackgroundResource(R.drawable.bg_status_quote_nor);
			imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_big_loading_nor) : getResources().getDrawable(
					R.drawable.bg_status_image_big_nor));
			setContainerClick(status, adapter, position);
			setRetweetClick(this.status, adapter, position);
			setImageClick(adapter, position, isGif);
		}

		// Reapplied on every bind; setPadding takes raw pixels, so this is 12 pixels on the top
		// only.
		container.setPadding(0, 12, 0, 0);
	}

	/**
	 * A null adapter clears the container's handler instead of attaching StatusClickListener.
	 */
	private void setContainerClick(Status status, TimelineAdapter adapter, int position) {
		if (adapter != null) {
			container.setOnClickListener(new StatusClickListener(this, status, adapter, position));
		} else {
			container.setOnClickListener(null);
		}
	}

	private void setRetweetClick(final Status status, final TimelineAdapter adapter, final int position) {
		if (adapter != null) {
			rtContainer.setOnClickListener(new RetweetClickListener2(this, status, adapter, position));
		} else {
			rtContainer.setOnClickListener(null);
		}
	}

	/**
	 * The one-element array goes to ImageClickListener2, which restyles views[0] on a tap. The
	 * visible slot is chosen the same way as in bindState, which has already thrown if neither
	 * slot is visible.
	 */
	private void setImageClick(final TimelineAdapter adapter, final int position, final boolean isGif) {
		final ImageView[] views = new ImageView[1];
		if (image.getVisibility() == View.VISIBLE) {
			views[0] = image;
		} else if (rtImage.getVisibility() == View.VISIBLE) {
			views[0] = rtImage;
		}
		if (adapter != null) {
			views[0].setOnClickListener(new ImageClickListener2(this, views, adapter, position));
		} else {
			views[0].setOnClickListener(null);
		}
	}

	/**
	 * Called for the expanded row. It reloads the visible picture from the thumbnail URL, the
	 * status's own or else the retweet's, and draws it with createThumbnailDrawable. Loads go
	 * through ImageProgressCallback.
	 */
	protected void bindThumbnail(final PictureMode pictureMode) {
		final ImageView[] views = new ImageView[1];
		if (image.getVisibility() == View.VISIBLE) {
			views[0] = image;
		} else if (rtImage.getVisibility() == View.VISIBLE) {
			views[0] = rtImage;
		}
		
		String url = status.getThumbnail_pic();
		if (TextUtils.isEmpty(url))
			url = status.getRetweeted_status().getThumbnail_pic();

		final boolean isGif = url.contains(".gif");
		final ImageRequest request = new ImageRequest(102, 360, 240, url, ImageProcessor.createCopyProcessor());
		Bitmap bitmap = owner.weibo.getCachedImage(request, owner.getListener());
		if (bitmap != null) {
			views[0].setImageDrawable(WeiboUtils.createThumbnailDrawable(owner.weibo, bitmap, isGif));
		} else if (!pictureMode.isLoadingImages()) {
			bitmap = owner.weibo.getImage(request, new ImageProgressCallback(this), owner.getListener());
			if (bitmap != null) {
				views[0].setImageDrawable(WeiboUtils.createThumbnailDrawable(owner.weibo, bitmap, isGif));
			} else {
				views[0].setImageResource(isGif ? R.drawable.ic_status_photo_loading_big_gif : R.drawable.ic_status_photo_loading_big);
			}
		} else {
			views[0].setImageResource(isGif ? R.drawable.ic_status_photo_loading_big_gif : R.drawable.ic_status_photo_loading_big);
		}
	}

	/**
	 * Static access to the private getImageUrls for ImageClickListener2.
	 */
	static String[] imageUrlsOf(TimelineStatusImageView view, Status status) {
		return view.getImageUrls(status);
	}

	/**
	 * A null status gives null. A status with a non-empty original_pic gives its own URLs;
	 * otherwise the retweeted status's URLs are used.
	 */
	private String[] getImageUrls(Status status) {
		return status == null ? null
				: (!TextUtils.isEmpty(status.getOriginal_pic())) ? WeiboUtils.getImageUrls(status) : WeiboUtils.getImageUrls(status.getRetweeted_status());
	}

	@Override
	public void onClick(View v) {
		// Only the forward and comment icons register this view as their listener; any other id
		// does nothing.
		switch (v.getId()) {
		case R.id.text_forward_pic:
			WeiboUtils.startForward(v.getContext(), status);
			break;
		case R.id.text_comment_pic:
			WeiboUtils.startComment(v.getContext(), status);
			break;
		}
	}

}
