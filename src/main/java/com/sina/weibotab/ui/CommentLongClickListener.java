/*
 * Long-press handler for a comment row in the status detail list. It builds a popup menu whose
 * entries depend on who is signed in, then asks the detail fragment to show that menu for this
 * comment.
 */
package com.sina.weibotab.ui;

import android.view.View;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibotab.R;

class CommentLongClickListener implements View.OnLongClickListener{

    final DetailCommentItemView owner;
    private final Comment comment;

    CommentLongClickListener(DetailCommentItemView owner, Comment comment){
        this.owner = owner;
        this.comment = comment;
    }
    public boolean onLongClick(View v) {
        String[] popupList = null;
        // The delete entry is added when the current user wrote either the status being viewed or
        // this comment; otherwise only the copy entry is listed.
        if(com.sina.weibotab.WeiboUtils.isCurrentUser(owner.owner.weibo, owner.owner.status.getUser()) || com.sina.weibotab.WeiboUtils.isCurrentUser(owner.owner.weibo, comment.getUser())){
            popupList  = new String[]{owner.owner.getString(R.string.detail_copy_comment), owner.owner.getString(R.string.detail_delete_comment)};
        }else{
            popupList = new String[]{owner.owner.getString(R.string.detail_copy_comment)};
        }
        owner.owner.showCommentOptions(popupList, comment);
        // Returning true consumes the long press, so no ordinary click follows it.
        return true;
    }

}
