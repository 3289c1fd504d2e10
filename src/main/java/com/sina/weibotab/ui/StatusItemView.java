/*
 * Renders one favorited status as a list row and wires its taps. Each constructor inflates the row
 * layout and caches the child views. bind then reads the Favorite at the given position and fills
 * in the user, counts, text, date, source and the optional retweet quote. It picks backgrounds and
 * click listeners from the adapter's selected position and its checked and expanded flags. Every
 * listener created here keeps a reference back to this view and uses its fragment to open
 * third-block panes.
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
import com.sina.weibosdk.entity.Favorite;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.R;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.ThumbnailProcessor;

import java.util.Date;

import dornerix.StringUtils;

class StatusItemView extends LinearLayout implements BindableItemView {
    /**
     * The owning fragment supplies the weibo object used for image loading and date formatting,
     * the image load listener, and the third-block navigation that the click listeners call.
     */
    final FragmentTimelineStatusMyFav fragment;

    private final Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);

    /**
     * Each constructor stores the fragment before calling initViews, so the fragment is set before
     * any child view is looked up.
     */
    public StatusItemView(FragmentTimelineStatusMyFav fragment,
            Context context) {
        super(context);
        this.fragment = fragment;
        initViews();
    }

    public StatusItemView(FragmentTimelineStatusMyFav fragment,
            Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fragment = fragment;
        initViews();
    }

    public StatusItemView(FragmentTimelineStatusMyFav fragment,
            Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs);
        this.fragment = fragment;
        initViews();
    }

    private View containerView;
    /**
     * Set on every bind. It is null when the favorite has no status, and then the rest of the row
     * keeps what it showed before.
     */
    Status status;

    private TextView nameView;
    private TextView remarkView;
    private ImageView portraitView;
    private ImageView geoPicView;
    /**
     * Package-visible so PhotoViewClickListener can change its background drawable.
     */
    ImageView imageView;
    private TextView dateView;
    private TextView sourceView;
    private TextView textView;

    private ImageView commentPicView;
    private ImageView repostPicView;
    private TextView commentCountView;
    private TextView repostCountView;

    private View retweetContainerView;
    private TextView retweetTextView;

    /**
     * Inflates the status row layout into this view and caches its children. It must run before
     * any bind, because every bind helper reads these fields.
     */
    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_item_status, this);

        imageView = (ImageView) findViewById(R.id.image);

        containerView = findViewById(R.id.container);

        portraitView = (ImageView) findViewById(R.id.portrait);
        nameView = (TextView) findViewById(R.id.name);
        remarkView = (TextView) findViewById(R.id.remark);

        commentPicView = (ImageView) findViewById(R.id.text_comment_pic);
        repostPicView = (ImageView) findViewById(R.id.text_forward_pic);
        commentCountView = (TextView) findViewById(R.id.text_comment_num);
        repostCountView = (TextView) findViewById(R.id.text_forward_num);

        textView = (TextView) findViewById(R.id.text);
        sourceView = (TextView) findViewById(R.id.source);
        dateView = (TextView) findViewById(R.id.date);

        retweetContainerView = findViewById(R.id.rt_container);
        retweetTextView = (TextView) findViewById(R.id.rt_text);

        geoPicView = (ImageView) findViewById(R.id.geo_pic);
    }

    @Override
    public void bind(GroupListAdapter adapter, int position, ViewGroup parent) {
        // The adapter's items are expected to be Favorite objects, and the row shows the status
        // each one wraps.
        this.status = ((Favorite) adapter.getItem(position)).getStatus();
        if (status == null) {
            return;
        }

        // bindUser and bindStatusDetails fill the text views first. bindBackground then sets the
        // click listeners, and bindThumbnail runs last so it can override the thumbnail's
        // listener.
        bindUser(status, adapter, position);
        // The adapter must also implement ReadState, because its last read id sets the colour of
        // the date.
        bindStatusDetails(status, (ReadState) adapter);

        Status retweeted = status.getRetweeted_status();
        // A single visibility value drives both the quote container and its text, so both are
        // hidden together when there is no retweet.
        int visibility = retweeted == null ? View.GONE : View.VISIBLE;
        retweetContainerView.setVisibility(visibility);
        retweetTextView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            StringBuilder builder = new StringBuilder(64);
            // With an author, the quote reads as screen name, newline, text. Without one it starts
            // with just the newline, e.g. "\nhello".
            if (retweeted.getUser() != null) {
                builder.append(retweeted.getUser().getScreenName()).append("\n")
                        .append(retweeted.getText());
            } else {
                builder.append("\n").append(retweeted.getText());
            }
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(
                    builder);
            // highlightText's return value is not used, so the spans it adds to this Spannable are
            // what the view displays.
            WeiboUtils.highlightText(getContext(), spannable);
            retweetTextView.setText(spannable);
        }

        // The retweet passed here is null when there is none; the checked branch and the
        // unselected branches give it to RetweetClickListener.
        bindBackground(position, (StatusAdapter) adapter, retweeted, status);
        bindThumbnail(status);

        // Marks the status id as favorited in FavoriteCache on every successful bind.
        FavoriteCache.put(status.getId(), true);
    }

    /**
     * Fills the portrait, name and remark for the status author. The avatar request uses a
     * processor chosen by the user's verified type, and the fragment's listener is passed along
     * with it. When getImage returns no bitmap, the placeholder portrait is shown.
     */
    private void bindUser(Status status, GroupListAdapter adapter, int position) {
        UserInfo user = status.getUser();
        if (user != null) {
            Bitmap bitmap = fragment.weibo
                    .getImage(
                            new ImageRequest(102, 75, 65, user.getProfileImageUrl(),
                                    ImageProcessor.createSmallAvatarProcessor(fragment.weibo, user
                                            .getVerifiedType())), null,
                            fragment.getListener());
            portraitView.setClickable(true);
            if (bitmap != null)
                portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(fragment.weibo, bitmap));
            else
                portraitView.setImageDrawable(getResources().getDrawable(
                        R.drawable.ic_status_portrait));

            // A new ProfileClickListener is attached on every bind, so a tap carries this row's
            // current position and user.
            portraitView.setOnClickListener(new ProfileClickListener(this, adapter,
                    position, user));

            nameView.setText(user.getName());

            String remark = user.getRemark();
            // A non-empty remark is shown in parentheses, e.g. the remark "Bob" displays "(Bob)".
            // An empty remark hides the view.
            if (StringUtils.isEmpty(remark)) {
                remarkView.setVisibility(View.GONE);
            } else {
                remarkView.setText("(" + remark + ")");
                remarkView.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a user, every user view is reset, so a recycled row shows no old portrait
            // click, name or remark.
            portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
            portraitView.setOnClickListener(null);
            nameView.setText("N/A");
            remarkView.setVisibility(View.GONE);
        }
    }

    private void bindStatusDetails(Status status, ReadState readState) {
        int visibility;

        // Each count icon shares its number's visibility. For example, comments_count 3 shows the
        // icon and "3", while 0 hides both.
        visibility = status.getComments_count() > 0 ? View.VISIBLE : View.GONE;
        commentPicView.setVisibility(visibility);
        commentCountView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            commentCountView.setText(String.valueOf(status.getComments_count()));
        }

        visibility = status.getReposts_count() > 0 ? View.VISIBLE : View.GONE;
        repostPicView.setVisibility(visibility);
        repostCountView.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            repostCountView.setText(String.valueOf(status.getReposts_count()));
        }

        String text = status.getText();
        // Empty or null text shows "N/A"; otherwise the text is highlighted by WeiboUtils before
        // it is displayed.
        if ((!TextUtils.isEmpty(text))) {
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
            WeiboUtils.highlightText(getContext(), spannable);
            textView.setText(spannable);
        } else {
            textView.setText("N/A");
        }

        String createdAt = status.getCreated_at();
        if (!TextUtils.isEmpty(createdAt)) {
            // createdAt is parsed with java.util.Date's string constructor, which throws
            // IllegalArgumentException for text it cannot parse.
            dateView.setText(WeiboUtils.formatDate(fragment.weibo, new Date(createdAt)));
            String lastReadId = readState.getLastReadId();
            // Only a non-empty last read id can give the date the orange colour, and only when
            // isNewerId ranks this status newer. Every other case uses grey.
            if (!"".equals(lastReadId)) {
                if (WeiboUtils.isNewerId(status.getId(), lastReadId))
                    dateView.setTextColor(Color.rgb(255, 168, 32));
                else
                    dateView.setTextColor(Color.rgb(187, 187, 187));
            } else {
                dateView.setTextColor(Color.rgb(187, 187, 187));
            }
        } else {
            dateView.setText("N/A");
            dateView.setTextColor(Color.rgb(187, 187, 187));
        }

        String source = status.getSource();
        // A non-empty source is formatted by WeiboUtils and inserted into the from_x string
        // resource. Otherwise the view shows "N/A".
        if (!TextUtils.isEmpty(source))
            sourceView.setText(this.getResources().getString(R.string.from_x,
                    WeiboUtils.formatSource(source)));
        else
            sourceView.setText("N/A");
    }

    /**
     * Shows a thumbnail when the status or its retweet has one, preferring the status's own
     * picture. With a thumbnail, the main text gets createTextParams(true) only when there is no
     * retweet, and the quote text always gets true. Without a thumbnail both get false. The
     * location icon is placed and wired here as well.
     */
    protected void bindThumbnail(Status status) {
        int visibility;

        if(!TextUtils.isEmpty(status.getThumbnail_pic()) || (status.getRetweeted_status() != null && !TextUtils.isEmpty(status.getRetweeted_status().getThumbnail_pic()))) {
            textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), status.getRetweeted_status() == null));
            retweetTextView.setLayoutParams(WeiboUtils.createTextParams(getContext(), true));
            visibility = View.VISIBLE;
        } else {
            this.textView.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
            this.retweetTextView.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
            visibility = View.GONE;
        }

        imageView.setVisibility(visibility);

        if (visibility == VISIBLE) {
            // When the status has no picture, the url falls back to the retweet's. The visible
            // branch ensures one of the two is non-empty, so url is not null below.
            String url = status.getThumbnail_pic();
            if(TextUtils.isEmpty(url)) {
                url = status.getRetweeted_status().getThumbnail_pic();
            }

            // Any url that contains ".gif" is treated as a gif, which selects the gif variants of
            // the placeholder and the thumbnail drawable.
            final boolean isGif = url.contains(".gif");
            // When getImage returns no bitmap, a loading placeholder is shown instead.
            Bitmap bitmap = fragment.weibo.getImage(
                        new ImageRequest(102, 120, 77, url, new ThumbnailProcessor()), null,
                        fragment.getListener());
            if(bitmap != null) {
                imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(fragment.weibo, bitmap, isGif));
            } else {
                imageView
                        .setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif : R.drawable.ic_status_photo_loading);

            }

            // This replaces the listener that bindBackground set just before, so a visible
            // thumbnail always opens pictures through ImageClickListener.
            imageView.setOnClickListener(new ImageClickListener(this, status));
        }

        // The location icon appears only when geo and its coordinates exist. Its right margin is
        // 90dp with a thumbnail and 10dp without, and it is aligned to the parent's bottom-right
        // corner.
        if(status.getGeo() != null && status.getGeo().getCoordinates() != null) {
            if(visibility == VISIBLE) {
                // The existing RelativeLayout params are edited and then set back, so the view
                // lays out again with the new margin.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)geoPicView.getLayoutParams();
                params.setMargins(0, 0, WeiboUtils.dipToPx(getContext(), 90.0F), 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                geoPicView.setLayoutParams(params);
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)geoPicView.getLayoutParams();
                params.setMargins(0, 0, WeiboUtils.dipToPx(getContext(), 10.0F), 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                geoPicView.setLayoutParams(params);

            }
            geoPicView.setVisibility(View.VISIBLE);
            geoPicView.setOnClickListener(new MapClickListener(this, status));
        } else {
            geoPicView.setVisibility(View.GONE);
        }
    }

    /**
     * Picks backgrounds and click targets from the adapter's selection state, in four cases. A row
     * that is not selected gets normal backgrounds and all three listeners. A selected, checked
     * row highlights the quote and clears the quote and thumbnail listeners. A selected, expanded
     * row also clears those two listeners, changes the thumbnail background and calls bindImage.
     * Any other selected row highlights the container and keeps all listeners.
     */
    private void bindBackground(int position, StatusAdapter adapter, Status retweeted,
            Status status) {
        // This url lookup is used only to decide isGif. A null url, meaning no picture on either
        // status, leaves isGif false.
        String url = status.getThumbnail_pic();
        if(TextUtils.isEmpty(url) && status.getRetweeted_status() != null) {
            url = status.getRetweeted_status().getThumbnail_pic();
        }
        boolean isGif = false;
        if(url != null) {
            isGif = url.contains(".gif");
        }

        if (position == adapter.getPosition()) {
            if (adapter.isChecked()) {
                containerView.setBackgroundResource(R.drawable.bg_status_nor);
                retweetContainerView.setBackgroundResource(R.drawable.bg_status_quote_slc);
                imageView
                        .setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(
                                R.drawable.ic_status_photo_loading));
                bindContainerClick(status, adapter, position);
                bindRetweetClick(retweeted, null, position);
                bindImageClick(null, position, isGif);
            } else if(adapter.isExpanded()) {
                containerView.setBackgroundResource(R.drawable.bg_status_nor);
                retweetContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
                imageView
                        .setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_gif_slc) : getResources().getDrawable(
                                R.drawable.ic_status_photo_slc));
                bindContainerClick(status, adapter, position);
                bindRetweetClick(status, null, position);
                bindImageClick(null, position, isGif);
                // The StatusAdapter is passed here as the PictureMode whose isLoadingImages
                // controls whether bindImage fetches.
                bindImage(adapter);
            } else {
                containerView.setBackgroundResource(R.drawable.bg_status_slc);
                retweetContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
                imageView
                        .setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(
                                R.drawable.ic_status_photo_loading));
                bindContainerClick(status, adapter, position);
                bindRetweetClick(retweeted, adapter, position);
                bindImageClick(adapter, position, isGif);
            }
        } else {
            containerView.setBackgroundResource(R.drawable.bg_status_nor);
            retweetContainerView.setBackgroundResource(R.drawable.bg_status_quote_nor);
            imageView.setBackgroundDrawable(isGif ? getResources().getDrawable(R.drawable.ic_status_photo_loading_gif) : getResources().getDrawable(
                    R.drawable.ic_status_photo_loading));
            bindContainerClick(status, adapter, position);
            bindRetweetClick(retweeted, adapter, position);
            bindImageClick(adapter, position, isGif);
        }

        // Setting a background resource can replace a view's padding with the drawable's own, so
        // the 12px top padding is set again afterwards.
        containerView.setPadding(0, 12, 0, 0);
    }

    /**
     * Each bind*Click helper treats a null adapter as a request to clear that view's listener.
     * With a non-null adapter it attaches a new listener that captures this position.
     */
    private void bindContainerClick(Status status, StatusAdapter adapter,
            int position) {
        if (adapter == null) {
            containerView.setOnClickListener(null);
        } else {
            containerView.setOnClickListener(new DetailClickListener(this, status,
                    adapter, position));
        }
    }

    private void bindRetweetClick(Status status, StatusAdapter adapter, int position) {
        if (adapter == null) {
            retweetContainerView.setOnClickListener(null);
        } else {
            retweetContainerView.setOnClickListener(new RetweetClickListener(this, status,
                    adapter, position));
        }
    }

    private void bindImageClick(StatusAdapter adapter, int position, boolean isGif) {
        if (adapter == null) {
            imageView.setOnClickListener(null);
        } else {
            imageView.setOnClickListener(new PhotoViewClickListener(this, isGif,
                    adapter, position));
        }
    }

    /**
     * Reloads the thumbnail for the expanded row. It returns early when the status has no picture
     * and no retweet, and does nothing if the retweet has no url either. It checks the cache
     * first. On a miss it fetches only while the picture mode is not loading images, and otherwise
     * sets the selected background.
     */
    protected void bindImage(PictureMode pictureMode) {
        String url = status.getThumbnail_pic();
        if(TextUtils.isEmpty(url)) {
            if(status.getRetweeted_status() == null) {
                return;
            }
            url = status.getRetweeted_status().getThumbnail_pic();
        }
        if(url != null) {
            boolean isGif = url.contains(".gif");
            // The same request is used for both the cache lookup and the fetch.
            ImageRequest request = (new ImageRequest(102, 75, 65, url, new ThumbnailProcessor()));
            Bitmap bitmap = fragment.weibo.getCachedImage(request,
                    fragment.getListener());
            if(bitmap != null) {
                imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(fragment.weibo, bitmap,
                        isGif));
            } else if(!pictureMode.isLoadingImages()) {
                // If the fetch still yields no bitmap, the current image is left unchanged.
                bitmap = fragment.weibo.getImage(request, null, fragment.getListener());
                if(bitmap != null) {
                    imageView.setImageDrawable(WeiboUtils.createThumbnailDrawable(fragment.weibo, bitmap,
                            isGif));
                }
            } else {
                imageView.setBackgroundDrawable(isGif?getResources().getDrawable(R.drawable.ic_status_photo_gif_slc):getResources().getDrawable(R.drawable.ic_status_photo_slc));
            }
        }
    }
}
