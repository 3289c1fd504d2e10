/*
 * One row of the comment list under a status. It inflates the comment layout once, and on each
 * bind it fills the portrait, the name and text, the date and the source from a Comment. It also
 * wires long-press, portrait and reply listeners to that comment. The adapter reuses rows, so bind
 * sets every view on every call, blanks included, so that nothing from the previous row is left
 * behind.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.image.ImageProcessor;
import com.sina.weibotab.image.ImageRequest;

import java.util.Date;

class DetailCommentItemView extends RelativeLayout implements BindableItemView {

                private final ImageView portraitView;
                private final TextView dateView, contentView, sourceView;
                private final Button replyButton;
                /**
                 * Package-visible so the comment listeners can reach the detail fragment, its
                 * weibo object and its methods as owner.owner.
                 */
                final FragmentThirdBlockDetailWeibo owner;
                public DetailCommentItemView(FragmentThirdBlockDetailWeibo owner, Context context) {
                    super(context);
                    this.owner = owner;
                    // Inflating with this view as root attaches the layout's children to this
                    // RelativeLayout, which is why the findViewById lookups below find them.
                    LayoutInflater.from(context).inflate(R.layout.layout_list_item_comment, this);
                    portraitView = (ImageView) findViewById(R.id.portrait);
                    dateView = (TextView) findViewById(R.id.date);
                    contentView = (TextView) findViewById(R.id.text);
                    sourceView = (TextView) findViewById(R.id.source);
                    replyButton = (Button) findViewById(R.id.btn_comment);
                }

                public void bind(GroupListAdapter adapter, int position, ViewGroup parent) {
                    // The adapter's item at this position must be a Comment; any other type throws
                    // ClassCastException.
                    Comment comment = (Comment)adapter.getItem(position);

                    // New listeners are created on each bind so they capture this row's current
                    // comment, not the one from the view's earlier use.
                    findViewById(R.id.comment_item_container).setOnLongClickListener(new CommentLongClickListener(this, comment));

                    if (comment.getUser() != null) {
                        portraitView.setVisibility(View.VISIBLE);
                        replyButton.setVisibility(View.VISIBLE);
                        // getImage returns a bitmap or null, and the owner's listener goes along
                        // with the request; a null result is handled below with the default
                        // portrait.
                        Bitmap portrait = owner.weibo.getImage(new ImageRequest(102, 75, 65, comment
                                .getUser().getProfileImageUrl(), ImageProcessor.createSmallAvatarProcessor(owner.weibo, comment.getUser().getVerifiedType())), null, owner.getListener());
                        if (portrait != null) {
                            portraitView.setImageDrawable(com.sina.weibotab.WeiboUtils.createPortraitDrawable(owner.weibo,portrait));
                        } else {
                            portraitView.setImageDrawable(getResources().getDrawable(R.drawable.ic_status_portrait));
                        }
                        
                        
                        portraitView.setOnClickListener(new CommentPortraitClickListener(this, comment));

                        // The author name goes on the first line and the comment text after it,
                        // with highlightText applied to the whole builder; for example, name "Ann"
                        // and text "hi" become "Ann\nhi".
                        SpannableStringBuilder builder = new SpannableStringBuilder(comment.getUser().getName() + "\n");
                        builder.append(comment.getText());
                        com.sina.weibotab.WeiboUtils.highlightText(getContext(), builder);
                        contentView.setText(builder);
                    } else {
                        // INVISIBLE rather than GONE keeps the space of the portrait and the reply
                        // button, so the rest of the row stays where it is.
                        portraitView.setVisibility(View.INVISIBLE);
                        replyButton.setVisibility(View.INVISIBLE);
                        contentView.setText("");
                    }

                    String dateString = comment.getCreate_at();
                    if (!TextUtils.isEmpty(dateString)) {
                        // new Date(String) parses with the deprecated Date.parse rules and throws
                        // IllegalArgumentException for text it cannot parse.
                        dateView.setText(com.sina.weibotab.WeiboUtils.formatDate(owner.weibo, new Date(dateString)));
                    } else {
                        dateView.setText("");
                    }
                    String source = comment.getSource();
                    if (!TextUtils.isEmpty(source)) {
                        // from_x is a format string that takes the formatted source as its one
                        // argument.
                        sourceView.setText(getResources().getString(R.string.from_x, WeiboUtils.formatSource(source)));
                    } else {
                        sourceView.setText("");
                    }
                    replyButton.setOnClickListener(new CommentReplyClickListener(this, comment));
                }
}
