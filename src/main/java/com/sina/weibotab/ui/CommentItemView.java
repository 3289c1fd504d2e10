/*
 * Renders one comment row of a comment timeline list. The adapter calls bind for each position.
 * bind casts that adapter to LastReadIdHolder, ImageLoadingState and CommentListAdapter, so the
 * adapter must implement all three. It then fills the avatar, name and remark, the text, date and
 * source, the operation button, the reply line and the background, in that order. Every
 * constructor calls initViews before any bind, and initViews also writes the application's Weibo
 * instance into the shared fragment.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.util.Date;

class CommentItemView extends RelativeLayout implements StatusItemBinder {
    private View containerView;
    /**
     * Owning fragment; bind code reads its weibo instance and its image listener.
     */
    final AbstractCommentTimelineFragment fragment;
    /**
     * Shows either a delete or a comment icon, depending on who wrote the comment.
     */
    protected Button operationButton;
    private TextView nameView;
    private TextView remarkView;
    private TextView contentView;
    /**
     * Holds the quoted status the comment replies to, or an empty string.
     */
    protected TextView replyText;
    private ImageView portraitView;
    private TextView sourceView;
    private TextView dateView;

    public CommentItemView(AbstractCommentTimelineFragment fragment, Context context) {
        super(context);
        this.fragment = fragment;
        initViews();
    }

    public CommentItemView(AbstractCommentTimelineFragment fragment, Context context, AttributeSet attrs) {
        super(context, attrs);
        this.fragment = fragment;
        initViews();
    }

    public CommentItemView(AbstractCommentTimelineFragment fragment, Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.fragment = fragment;
        initViews();
    }

    @Override
    public void bind(ListDataAdapter adapter, int position, ViewGroup parent) {
        // A null item leaves the row as a previous bind left it, since rows may be recycled.
        Comment comment = (Comment) adapter.getItem(position);
        if (comment != null) {
            bindPortrait(comment, adapter, position);
            bindText(comment, (LastReadIdHolder) adapter);
            bindOperation(comment);
            bindReply(comment);
            bindBackground(position, comment, (CommentListAdapter) adapter);
        }
    }

    private OnClickListener makeClickListener(Comment comment, CommentListAdapter adapter, int position) {
        return new CommentClickListener(this, comment, adapter, position);
    }

    protected void bindOperation(Comment comment) {
        // The delete icon is chosen only when the author's id equals the current user's uid,
        // ignoring case. A comment with no user gets the comment icon.
        if (comment.getUser() != null && comment.getUser().getId().equalsIgnoreCase(this.fragment.weibo.getCurrentUser().getUid())) {
            this.operationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_comment_op_delete));
        } else {
            this.operationButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.ic_comment_op_comment));
        }
        // A listener is attached in both cases, bound to this comment.
        this.operationButton.setOnClickListener(new CommentActionListener(this, comment));
    }

    private void bindPortrait(Comment comment, ListDataAdapter adapter, int position) {
        UserInfo user = comment.getUser();
        if (user != null) {
            // Requests a 75x65 avatar processed for the user's verified type. A null result means
            // no bitmap is ready yet, and the placeholder is shown.
            Bitmap avatar = this.fragment.weibo.getImage(new ImageRequest(AbstractCommentTimelineFragment.REQUEST_CLEAR, 75, 65, user.getProfileImageUrl(), ImageProcessor.createSmallAvatarProcessor(this.fragment.weibo, user.getVerifiedType())), null, this.fragment.getListener());
            if (avatar != null) {
                // While the adapter is loading images, an available avatar is not applied, so the
                // portrait keeps its current drawable.
                if (!((ImageLoadingState) adapter).isLoadingImages()) {
                    this.portraitView.setImageDrawable(WeiboUtils.createPortraitDrawable(this.fragment.weibo, avatar));
                }
            } else {
                this.portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
            }
            this.portraitView.setOnClickListener(new UserListItemClickListener(this, adapter, position, user));
            this.nameView.setText(comment.getUser().getName());
            String remark = user.getRemark();
            // An empty remark hides the view. Otherwise the remark is wrapped in parentheses, so
            // "work" shows as "(work)".
            if (dornerix.StringUtils.isEmpty(remark)) {
                this.remarkView.setVisibility(View.GONE);
            } else {
                this.remarkView.setText("(" + remark + ")");
                this.remarkView.setVisibility(View.VISIBLE);
            }
        } else {
            // With no user, the click listener is cleared so a recycled row cannot open a previous
            // row's user, and the name reads "N/A".
            this.portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
            this.portraitView.setOnClickListener(null);
            this.nameView.setText("N/A");
            this.remarkView.setVisibility(View.GONE);
        }
    }

    private void bindText(Comment comment, LastReadIdHolder adapter) {
        String text = comment.getText();
        if (!TextUtils.isEmpty(text)) {
            // Text is copied into a Spannable so highlightText can add spans before display.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(text);
            WeiboUtils.highlightText(getContext(), spannable);
            this.contentView.setText(spannable);
        } else {
            this.contentView.setText("N/A");
        }
        String date = comment.getCreate_at();
        if (!TextUtils.isEmpty(date)) {
            this.dateView.setText(WeiboUtils.formatDate(this.fragment.weibo, new Date(date)));
            String lastReadID = adapter.getLastReadId();
            // With no last-read id recorded, no comment is marked as new.
            if (!"".equals(lastReadID)) {
                if (WeiboUtils.isNewerId(comment.getId(), lastReadID)) {
                    // Comments newer than the last-read id get an orange date, rgb(255,168,32).
                    // Everything else gets grey, rgb(187,187,187).
                    this.dateView.setTextColor(Color.rgb(255, 168, 32));
                } else {
                    this.dateView.setTextColor(Color.rgb(187, 187, 187));
                }
            } else {
                this.dateView.setTextColor(Color.rgb(187, 187, 187));
            }
        } else {
            this.dateView.setText("N/A");
            this.dateView.setTextColor(Color.rgb(187, 187, 187));
        }
        String source = comment.getSource();
        if (!TextUtils.isEmpty(source)) {
            // The formatted source is inserted into the from_x string resource.
            this.sourceView.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(source)));
        } else {
            this.sourceView.setText("N/A");
        }
    }

    private void bindBackground(int pos, Comment comment, CommentListAdapter adapter) {
        // The row at the adapter's selected position gets the selected background; every other row
        // gets the normal one.
        if (pos == adapter.getPosition()) {
            this.containerView.setBackgroundResource(R.drawable.bg_status_slc);
        } else {
            this.containerView.setBackgroundResource(R.drawable.bg_status_nor);
        }
        this.containerView.setOnClickListener(makeClickListener(comment, adapter, pos));
        // The 12 px top padding is reapplied after the background, because setting a background
        // drawable can replace the view's padding.
        this.containerView.setPadding(0, 12, 0, 0);
    }

    protected void bindReply(Comment comment) {
        Status replyMsg = comment.getStatus();
        if (replyMsg != null) {
            // The replied-to status text is highlighted, then placed with its author's name into
            // comment_reply_weibo. An empty name is used when that status has no user.
            Spannable spannable = Spannable.Factory.getInstance().newSpannable(replyMsg.getText());
            WeiboUtils.highlightText(getContext(), spannable);
            if (replyMsg.getUser() != null) {
                this.replyText.setText(getResources().getString(R.string.comment_reply_weibo, new Object[]{replyMsg.getUser().getName(), spannable}));
            } else {
                this.replyText.setText(getResources().getString(R.string.comment_reply_weibo, new Object[]{"", spannable}));
            }
        } else {
            // Clears the reply line so a recycled row does not keep an old reply.
            this.replyText.setText("");
        }
    }

    private void initViews() {
        // Must run before any bind, because the bind methods read fragment.weibo.
        this.fragment.weibo = (Weibo) getContext().getApplicationContext();
        LayoutInflater.from(getContext()).inflate(R.layout.layout_timeline_item_comment, this);
        this.containerView = findViewById(R.id.container);
        this.portraitView = (ImageView) findViewById(R.id.portrait);
        this.nameView = (TextView) findViewById(R.id.name);
        this.remarkView = (TextView) findViewById(R.id.remark);
        this.contentView = (TextView) findViewById(R.id.text);
        this.sourceView = (TextView) findViewById(R.id.source);
        this.dateView = (TextView) findViewById(R.id.date);
        this.replyText = (TextView) findViewById(R.id.reply_text);
        this.operationButton = (Button) findViewById(R.id.operation);
    }
}
