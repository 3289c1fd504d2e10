/*
 * Click handler that passes its one stored comment to the owning row's fragment through
 * onCommentSelected, so tapping a row reports that comment.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Comment;

class CommentActionListener implements View.OnClickListener{

    final CommentItemView owner;
    private final Comment comment;

    CommentActionListener(CommentItemView owner, Comment comment){
        this.owner = owner;
        this.comment = comment;
    }

    @Override
    public void onClick(View v) {

        owner.fragment.onCommentSelected(comment);
    }
}
