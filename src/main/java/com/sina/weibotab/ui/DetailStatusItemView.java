/*
 * Row view for a Status in the detail fragment's lists. It reuses the comment row layout with the
 * reply button hidden. Each bind fills the portrait, the name and text, the date and the source,
 * and attaches long-press and portrait listeners for that status. Every view is reset on each bind
 * because the adapter recycles rows.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Status;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.util.Date;

class DetailStatusItemView extends RelativeLayout implements BindableItemView{
    private final ImageView portraitView;
    private final TextView dateView, contentView, sourceView;
    final FragmentThirdBlockDetailWeibo owner;
    public DetailStatusItemView(FragmentThirdBlockDetailWeibo owner, Context context) {
        super(context);
        this.owner = owner;
        // This is the same layout as the comment rows; only btn_comment is removed below.
        LayoutInflater.from(context).inflate(R.layout.layout_list_item_comment, this);
        portraitView = (ImageView) findViewById(R.id.portrait);
        dateView = (TextView) findViewById(R.id.date);
        contentView = (TextView) findViewById(R.id.text);
        sourceView = (TextView) findViewById(R.id.source);
        // GONE is set once here and frees the button's space; bind never makes the button visible
        // again.
        findViewById(R.id.btn_comment).setVisibility(View.GONE);
    }

    public void bind(GroupListAdapter adapter, int position, ViewGroup parent) {

        Status status = (Status)adapter.getItem(position);
        // A long press records this status as the forward target and opens the forward options.
        findViewById(R.id.comment_item_container).setOnLongClickListener(new StatusLongClickListener(this, status));
        if (status.getUser() != null) {
            portraitView.setVisibility(View.VISIBLE);
            // The arguments match the comment row except for 202 in place of 102; a null bitmap
            // falls back to the default portrait below.
            Bitmap portrait = owner.weibo.getImage(new ImageRequest(202, 75, 65, status.getUser().getProfileImageUrl(), ImageProcessor.createSmallAvatarProcessor(owner.weibo, status.getUser().getVerifiedType())),
                    null, owner.getListener());
            if (portrait != null) {
                portraitView.setImageDrawable(com.sina.weibotab.WeiboUtils.createPortraitDrawable(owner.weibo, portrait));
            } else {
                portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
            }
            portraitView.setOnClickListener(new StatusPortraitClickListener(this, status));


            SpannableStringBuilder builder = new SpannableStringBuilder(status.getUser().getName() + "\n");
            builder.append(status.getText());
            com.sina.weibotab.WeiboUtils.highlightText(getContext(), builder);
            contentView.setText(builder);
        } else {
            // INVISIBLE keeps the portrait's space, so the date, text and source keep their
            // positions.
            portraitView.setVisibility(View.INVISIBLE);
            contentView.setText("");
        }

        String dateString = status.getCreated_at();
        if (!TextUtils.isEmpty(dateString)) {
            // This throws IllegalArgumentException if created_at is text that Date cannot parse.
            dateView.setText(com.sina.weibotab.WeiboUtils.formatDate(owner.weibo, new Date(dateString)));
        } else {
            dateView.setText("");
        }
        String source = status.getSource();
        if (!TextUtils.isEmpty(source)) {
            sourceView.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(source)));
        } else {
            sourceView.setText("");
        }
    }
}
