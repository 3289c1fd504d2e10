/*
 * Opens the profile of a comment's author when its portrait is tapped. The author goes into the
 * bundle under "userinfo", and the author's id is passed to the detail fragment's
 * replaceThirdBlock.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Comment;

class CommentPortraitClickListener implements View.OnClickListener{

    final DetailCommentItemView owner;
    private final Comment comment;

    CommentPortraitClickListener(DetailCommentItemView owner, Comment comment){
        this.owner = owner;
        this.comment = comment;
    }
    public void onClick(View v) {
        Bundle userArgument = new Bundle();
        userArgument.putSerializable("userinfo",
                comment.getUser());
        owner.owner.replaceThirdBlock(FragmentThirdBlockProfile.class, userArgument, comment.getUser().getId(), false);
    }

}
