/*
 * Header view for a pull-to-refresh list. It inflates its layout into itself and switches a title,
 * a time line, an arrow and a spinner between gesture states. The owner calls pullToRefresh and
 * releaseToRefresh while the user drags, refreshing once loading starts, and reset afterwards. The
 * first two flip the arrow in opposite directions, refreshing swaps the arrow for the progress
 * bar, and reset swaps them back. In TYPE_REFRESH mode, pullToRefresh, releaseToRefresh and reset
 * each rewrite the time line from the static PullToRefreshBase.lastUpdateTime.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sina.weibotab.R;

/**
 * 下拉刷新Header布局
 *
 */
public class PullToRefreshLoadingLayout extends FrameLayout {

    /**
     * Milliseconds that each arrow flip takes; both rotations use it.
     */
    static final int ANIMATION_DURATION = 150;

    private final TextView titleText;
    private final TextView timeText;
    private final ImageView arrowImage;
    private final ProgressBar progressBar;

    private final Animation rotateUpAnimation;
    private final Animation rotateDownAnimation;

    private String pullLabel;
    private String refreshingLabel;
    private String releaseLabel;

    /**
     * Only TYPE_REFRESH causes the state methods to rewrite the time line; other modes leave it as
     * set by setTimeLabel.
     */
    protected final LoadType mode;

    /**
     * pullMode only selects the arrow image. attrs must be non-null because hasValue is called on
     * it unconditionally.
     */
    public PullToRefreshLoadingLayout(Context context, int pullMode, String releaseLabel,
                                      String pullLabel, String refreshingLabel, TypedArray attrs, LoadType mode) {
        super(context);
        this.mode = mode;
        // Inflating with this as root attaches the layout to this FrameLayout and returns this
        // frame, so the lookups search the header's own children.
        ViewGroup header = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_pull_to_refresh_header, this);
        titleText = (TextView) header.findViewById(R.id.pull_to_refresh_text);
        timeText = (TextView) header.findViewById(R.id.pull_to_refresh_time);
        arrowImage = (ImageView) header.findViewById(R.id.pull_to_refresh_image);
        progressBar = (ProgressBar) header.findViewById(R.id.pull_to_refresh_progress);
        final LinearInterpolator interpolator = new LinearInterpolator();
        // Rotates about the view's centre (0.5 of its own size on each axis) from 0 to -180
        // degrees. fillAfter keeps the arrow flipped when the 150 ms end instead of snapping back.
        rotateUpAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateUpAnimation.setInterpolator(interpolator);
        rotateUpAnimation.setDuration(ANIMATION_DURATION);
        rotateUpAnimation.setFillAfter(true);
        // The exact reverse of rotateUpAnimation, so alternating pullToRefresh and
        // releaseToRefresh flips the arrow back and forth from wherever the last flip left it.
        rotateDownAnimation = new RotateAnimation(-180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateDownAnimation.setInterpolator(interpolator);
        rotateDownAnimation.setDuration(ANIMATION_DURATION);
        rotateDownAnimation.setFillAfter(true);
        this.pullLabel = pullLabel;
        this.refreshingLabel = refreshingLabel;
        this.releaseLabel = releaseLabel;
        // MODE_PULL_UP_TO_REFRESH gets the up arrow; every other value, including unknown ones,
        // falls to the down arrow.
        switch (pullMode) {
            case PullToRefreshBase.MODE_PULL_UP_TO_REFRESH:
                arrowImage.setImageResource(R.drawable.pulltorefresh_up_arrow);
                break;
            default:
                arrowImage.setImageResource(R.drawable.pulltorefresh_down_arrow);
                break;
        }
        // The colour is overridden only when the attribute is present, so the getColor fallback is
        // never the value used here.
        if (attrs.hasValue(R.styleable.PullToRefresh_ptrHeaderTextColor)) {
            setTextColor(attrs.getColor(R.styleable.PullToRefresh_ptrHeaderTextColor, getResources().getColor(R.color.pulltorefresh_text_color)));
        }
    }

    /**
     * Resets the View to the Pull to Refresh State
     */
    public void pullToRefresh() {
        if (mode == LoadType.TYPE_REFRESH) {
            timeText.setText("更新于" + PullToRefreshBase.lastUpdateTime);
        }
        titleText.setText(pullLabel);
        // A running flip is cancelled first so the new one starts cleanly instead of stacking on
        // it.
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateDownAnimation);
    }

    /**
     * Resets the View to the Refreshing State
     */
    public void refreshing() {
        titleText.setText(refreshingLabel);
        // Clearing the animation drops the fillAfter rotation. INVISIBLE keeps the arrow's space
        // in the layout while the progress bar shows.
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.INVISIBLE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Resets the View to the Release To Refresh State
     */
    public void releaseToRefresh() {
        if (mode == LoadType.TYPE_REFRESH) {
            timeText.setText("更新于" + PullToRefreshBase.lastUpdateTime);
        }
        titleText.setText(releaseLabel);
        arrowImage.clearAnimation();
        arrowImage.startAnimation(rotateUpAnimation);
    }

    /**
     * Resets the View to the default state
     */
    public void reset() {
        if (mode == LoadType.TYPE_REFRESH) {
            timeText.setText("更新于" + PullToRefreshBase.lastUpdateTime);
        }
        titleText.setText(pullLabel);
        // No rotation is started here, so the arrow keeps whatever transform its last animation
        // left; after refreshing that is the unrotated image.
        arrowImage.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Set the pulling label text
     *
     * @param pullLabel - Label
     */
    public void setPullLabel(String pullLabel) {
        // The setters only store text; it appears at the next state call that uses that label.
        this.pullLabel = pullLabel;
    }

    /**
     * Set the refreshing label text
     *
     * @param refreshingLabel - Label

     */
    public void setRefreshingLabel(String refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    /**
     * Set the releasing label text
     *
     * @param releaseLabel - Label

     */
    public void setReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    /**
     * Set Text Colour for Title and Time Views
     *
     * @param color - Colour to set
     */
    public void setTextColor(int color) {
        // Only the title takes the colour; the time line keeps its layout colour.
        titleText.setTextColor(color);
    }

    /**
     * Set time label
     *
     * @param label - Label
     */
    public void setTimeLabel(String label) {
        // In TYPE_REFRESH mode the next pullToRefresh, releaseToRefresh or reset overwrites this
        // text.
        timeText.setText(label);
    }

    /**
     * Set time visible
     *
     * @param visible
     */
    public void setTimeLabelVisible(boolean visible) {
        // GONE also removes the line's space, so the title can take it.
        timeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

}
