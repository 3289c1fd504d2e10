/*
 * Click handler for one comment row. When the comment has a status, that status opens in the third
 * block, passed in the arguments under "status" together with its id. The adapter position is
 * always updated and the list refreshed, so the row shows as selected.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.weibosdk.entity.Comment;

/**
 * 点击评论: 选中该行, 在详情栏打开被评论的微博.
 */
class CommentClickListener implements View.OnClickListener {
	final CommentItemView owner;
	private final Comment comment;
	private final CommentListAdapter adapter;
	private final int position;

	CommentClickListener(CommentItemView owner, Comment comment, CommentListAdapter adapter, int position) {
		this.owner = owner;
		this.comment = comment;
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (comment.getStatus() != null) {
			Bundle args = new Bundle();
			args.putSerializable("status", comment.getStatus());
			owner.fragment.replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, args, comment.getStatus().getId(), true);
		}
		// Runs even when the comment has no status, so the row is selected either way.
		adapter.setPosition(position);
		adapter.notifyDataSetChanged();
	}
}
