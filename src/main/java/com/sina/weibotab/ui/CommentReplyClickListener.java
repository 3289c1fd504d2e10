/*
 * Starts the reply editor for one comment, putting the comment into the intent under
 * "EXTRA_INIT_COMMENT" and launching from the detail fragment.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibotab.edit.ActivityReplyCommentEdit;

class CommentReplyClickListener implements View.OnClickListener{

    final DetailCommentItemView owner;
    private final Comment comment;

    CommentReplyClickListener(DetailCommentItemView owner, Comment comment){
        this.owner = owner;
        this.comment = comment;
    }
    public void onClick(View v) {
        // The check is on the author of the status, not of the comment. When the status has no
        // user, a toast saying the comment can't be made is shown instead.
        if (owner.owner.status.getUser() != null) {
            Intent intent = new Intent();
            intent.putExtra("EXTRA_INIT_COMMENT", comment);
            intent.setClass(this.owner.getContext(), ActivityReplyCommentEdit.class);
            owner.owner.startActivity(intent);
        } else {
            owner.owner.weibo.showToast("无法评论");
        }
    }

}
