/*
 * Binds one Status from a SetAdapter into a timeline row inflated from a caller-supplied layout,
 * using the view fields and helpers inherited from StatusItemView. onAdapterGetView drives
 * everything: it stores the item in the inherited status field, wires the click handlers, fills
 * user, counts, text, date, source and the retweet block, then calls initImageIndicators, which
 * decides thumbnail and geo icon visibility and loads the thumbnail. loadImage reads that status
 * field, so it depends on onAdapterGetView having assigned it first. All bitmaps come from the
 * application-wide Weibo object, and a null bitmap falls back to a placeholder drawable.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageHandler;
import com.sina.weibotab.image.ImageRequest;
import com.sina.weibotab.image.ImageRotateHandler;

import java.util.Date;

class StatusThirdItemView extends StatusItemView implements
        ViewBinder<Status>{

    public StatusThirdItemView(Context context, int layoutResId,
            onStatusItemClickListener listener) {
        super(context, layoutResId, listener);
    }
    
    /**
     * Prefers the status's own thumbnail and falls back to the retweeted status's thumbnail; a URL
     * containing ".gif" picks both the GIF-marked thumbnail drawable and the GIF loading
     * placeholder. The request asks for 120x77 with a rotate handler, and when getImage returns
     * null the matching loading placeholder is shown instead.
     */
    @Override
    protected void loadImage(ITimelineOptimize optimize) {
        String url = status.getThumbnail_pic();
        if(TextUtils.isEmpty(url)) {
            url = status.getRetweeted_status().getThumbnail_pic();
        }
        boolean isGif = url.contains(".gif");
        Bitmap bmp = weibo.getImage(new ImageRequest(listener.getImageCallBackId(), 
                120,
                77,
                url, new ImageRotateHandler()), null, listener.getNetworkCallback());
        if (bmp != null) {
            image.setImageDrawable(WeiboUtils
                    .createThumbnailDrawable(weibo, bmp, isGif));
        } else {
            image.setImageResource(isGif ? R.drawable.ic_status_photo_loading_gif
                    : R.drawable.ic_status_photo_loading);
        }
    }    
    /**
     * With a user, loads the portrait and makes it open that user; without one, shows the default
     * portrait and "N/A" and clears the click listener, so a reused row does not keep the previous
     * user's handler.
     */
    protected void loadUserPortion(Status status, ITimelineOptimize optimize) {
        final UserInfo user = status.getUser();
        if (user != null) {
            loadPortrait(user, optimize); 
            portrait.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onPortraitClick(user);
                }
            });
            name.setText(user.getName());
        } else {
            portrait.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
            portrait.setOnClickListener(null);
            name.setText("N/A");
        }
    }
    
    /**
     * Requests the portrait at 75x65 with a handler chosen from the user's verified type; a null
     * bitmap shows the default portrait drawable.
     */
    protected void loadPortrait(UserInfo user, ITimelineOptimize optimize) {
        Bitmap bmp = weibo.getImage(new ImageRequest(listener.getImageCallBackId(), 
                75,
                65, user.getProfileImageUrl(),
                ImageHandler.getPortrait(weibo, user.getVerifiedType())), null, listener.getNetworkCallback());
        if(bmp != null) {
            portrait.setImageDrawable(WeiboUtils.createPortraitDrawable(weibo, bmp));
        }else {
            portrait.setImageDrawable(this.getResources().getDrawable(R.drawable.ic_status_portrait));
        }
    }
    
    /**
     * The thumbnail is shown when the status has its own thumbnail, or has a retweet with a
     * mid-size picture. Without one it is made INVISIBLE, so it keeps its layout space, and both
     * text areas get createTextParams(false); with one, the main text's params depend on whether
     * there is no retweet and the retweet block gets createTextParams(true).
     */
    protected void initImageIndicators(final Status status, int position, ITimelineOptimize optimize) {
        image = (ImageView)findViewById(R.id.image);
        int visibility = View.VISIBLE;
        if (TextUtils.isEmpty(status.getThumbnail_pic())//initiator do not post image
                && (status.getRetweeted_status() == null || TextUtils
                        .isEmpty(status.getRetweeted_status()
                                .getBmiddle_pic()))//re-tweet do not attach a mid-size image
           ) {
            visibility = View.INVISIBLE;
            text.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
            rt_container.setLayoutParams(WeiboUtils.createTextParams(getContext(), false));
        } else {
            text.setLayoutParams(WeiboUtils.createTextParams(getContext(), null == status.getRetweeted_status()));
            rt_container.setLayoutParams(WeiboUtils.createTextParams(getContext(), true));
        }
        image.setVisibility(visibility);
        
        if (visibility == View.VISIBLE) {
            loadImage(optimize);
            image.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onImageClick(status);
                }
            });
        }
        
        // The geo icon appears only when the status has a geo object with coordinates; otherwise
        // it is GONE and gets no click listener.
        visibility = View.GONE;
        if(status.getGeo() != null && status.getGeo().getCoordinates() != null){
            visibility = View.VISIBLE;
        }
        geo.setVisibility(visibility);
        if(visibility == View.VISIBLE){
            // The right margin is negative and depends on screen size and on whether the thumbnail
            // is visible, e.g. on 1280x800 it is -37 with the thumbnail and -130 without; any
            // other size keeps 0.
            int margin = 0;
            switch (WeiboUtils.getScreenSize(getContext())) {
            case SIZE_1024x600:
                margin = image.getVisibility() == View.VISIBLE ? -25 : -128;
                break;
            case SIZE_1280x800:
                margin = image.getVisibility() == View.VISIBLE ? -37 : -130;
                break;
            case SIZE_1920x1200:
                margin = image.getVisibility() == View.VISIBLE ? -40 : -133;
                break;  
            default:
                break;
            }
            ViewGroup.LayoutParams layoutParams = geo.getLayoutParams();
            // The cast requires geo's parent to be a RelativeLayout, otherwise a
            // ClassCastException is thrown.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)layoutParams;
            params.rightMargin = margin;
            geo.setLayoutParams(params);
            
            geo.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onGeoClick(status.getGeo());
                }
            });
        }
    }
    
    /**
     * Inflates the layout into this view itself, so every findViewById below resolves inside this
     * row; the cast requires the application object to be a Weibo.
     */
    @Override
    protected  void initViews(int layoutResId) {
        weibo = (Weibo) getContext().getApplicationContext();
        LayoutInflater.from(getContext()).inflate(layoutResId, this);
        container = findViewById(R.id.container);
        portrait = (ImageView) findViewById(R.id.portrait);
        name = (TextView) findViewById(R.id.name);
        commentCount = (ImageView) findViewById(R.id.text_comment_pic);
        fowardCount = (ImageView) findViewById(R.id.text_forward_pic);
        commentNum = (TextView) findViewById(R.id.text_comment_num);
        fowardNum = (TextView) findViewById(R.id.text_forward_num);
        text = (TextView) findViewById(R.id.text);
        source = (TextView) findViewById(R.id.source);
        date = (TextView) findViewById(R.id.date);
        rt_container = findViewById(R.id.rt_container);
        rt_text = (TextView) findViewById(R.id.rt_text);
        geo = (ImageView) findViewById(R.id.geo_pic);
    }

    /**
     * A null item returns at once, leaving the row showing whatever it was last bound to.
     */
    @Override
    public void onAdapterGetView(SetAdapter<Status> adapter, int position,
            ViewGroup parent) {
        status = adapter.getItem(position);
        if (status != null) {
            container.setOnClickListener(new OnClickListener() {
                
                @Override
                public void onClick(View v) {
                    Bundle noteData = new Bundle();
                    noteData.putSerializable("status", status);
                    listener.onStatusClick(status);
                }
            });
            loadUserPortion(status, (ITimelineOptimize)adapter);
            super.loadCRCount();
            super.loadStatusText();
            // created_at is parsed with the Date(String) constructor before formatting; an empty
            // or missing value shows "N/A", as does the source below.
            String str = status.getCreated_at();
            if (!TextUtils.isEmpty(str)) {
                date.setText(WeiboUtils.formatDate(weibo, new Date(str)));
            } else {
                date.setText("N/A");
            }
            str = status.getSource();
            if (!TextUtils.isEmpty(str)) {
                source.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(str)));
            } else {
                source.setText("N/A");
            }
            
            // The retweet block and its text are GONE when there is no retweeted status; otherwise
            // clicking the block opens the retweeted status, not the outer one.
            final Status retweeted = status.getRetweeted_status();
            int visibility = View.VISIBLE;
            if (retweeted == null)
                visibility = View.GONE;
            rt_container.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                rt_container.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        listener.onStatusClick(retweeted);
                    }
                });
            }
            rt_text.setVisibility(visibility);
            if (visibility == View.VISIBLE) {
                String retweetText;
    
                // The retweet text is the author's screen name, a newline and the text; without a
                // user it still starts with a newline, and the whole string is highlighted through
                // a Spannable.
                if (retweeted.getUser() != null) {
                    retweetText = new StringBuilder(String.valueOf(retweeted.getUser().getScreenName())).append("\n")
                            .append(retweeted.getText()).toString();
                } else {
                    retweetText = "\n"+retweeted.getText();
                }
                Spannable spannable = Spannable.Factory.getInstance().newSpannable(
                        retweetText);
                WeiboUtils.highlightText(getContext(), spannable);
                rt_text.setText(spannable);
            }
            // Runs last, after the text and retweet block are filled, so the layout params it sets
            // and the thumbnail it loads belong to this item.
            initImageIndicators(status, position, (ITimelineOptimize)adapter);
        }
    }

}
