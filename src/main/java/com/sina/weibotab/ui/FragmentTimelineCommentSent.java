/*
 * Lists comments sent by the current account, loaded with fetchCommentsByMe in the same first-page
 * and older-page pattern as the other comment timelines. Selecting a comment stores it and opens a
 * confirm dialog. The positive button with REQUEST_DELETE_CONFIRM calls destroyComment on the
 * stored comment. deletePending reports the open dialog through hasOpenDialog until
 * onDialogDismissed clears it. Dialog visibility is captured in onPause and saved with the
 * selected comment, and on recreation the dialog is shown again for that comment.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.WeiboUtils;

public class FragmentTimelineCommentSent extends AbstractCommentTimelineFragment implements PositionListener {
	private static final int REQUEST_DELETE_CONFIRM = 400;
	private static final String KEY_DELETE_DIALOG = "key_delete_dialog";
	private static final String KEY_COMMENT = "key_comment";
	
	/**
	 * Created on first use by showDeleteDialog and reused for later deletes.
	 */
	private SinaAlertDialog deleteDialog;
	private Comment selectedComment;

	private boolean deletePending = false;
	private boolean deleteDialogShown = false;

	@Override
	protected void onCommentSelected(Comment comment) {
		selectedComment = comment;
		showDeleteDialog();
	}

	private void showDeleteDialog() {
		// Set before show so hasOpenDialog is already true while the dialog appears.
		deletePending = true;
		if (deleteDialog == null) {
			deleteDialog = new SinaAlertDialog("是否删除该评论", REQUEST_DELETE_CONFIRM);
		}
		deleteDialog.show(getFragmentManager(), "");
	}
	
	private boolean isDeleteDialogVisible() {
		return deleteDialog == null ? false : deleteDialog.isVisible();
	}
	
	@Override
	protected void onAccountAdd() {
		super.onAccountAdd();
		loadSentComments(true);
	}
	
	@Override
	protected void onAccountChange() {
		super.onAccountChange();
		loadSentComments(true);
	}
	
	@Override
	protected void onAccountDelete() {
		super.onAccountDelete();
		loadSentComments(true);
	}
	
	@Override
	public void handleError(int type, Throwable e) {
		super.handleError(type, e);
		if (e instanceof EmptyResultException) {
			refreshListView.setRefreshing();
		} else {
			WeiboUtils.showError(getActivity(), e);
		}
	}
	
	@Override
	public void onTimelineDbUpdate() {
    	loadSentComments(true);
    }

	@Override
	protected void onTimelineNetUpdate() {
		refreshListView.setHeaderRefreshing(true);
		loadSentComments(false);
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Captured here because onSaveInstanceState uses this flag when it is true and only
		// otherwise asks the dialog again.
		deleteDialogShown = isDeleteDialogVisible();
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// Example: the dialog was visible at onPause, so true is saved even if
		// isDeleteDialogVisible now returns false.
		outState.putBoolean(KEY_DELETE_DIALOG, deleteDialogShown ? deleteDialogShown : isDeleteDialogVisible());
		outState.putSerializable(KEY_COMMENT, selectedComment);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (savedInstanceState != null) {
			// The comment is restored before showDeleteDialog runs, so a confirm in the reopened
			// dialog deletes the same comment.
			selectedComment = (Comment) savedInstanceState.getSerializable(KEY_COMMENT);
			deleteDialogShown = savedInstanceState.getBoolean(KEY_DELETE_DIALOG);
			if (deleteDialogShown) {
				showDeleteDialog();
			}
		}
	}
	
	@Override
	public void onPullStart() {
		loadSentComments(false);
	}

	@Override
	public void onPullEnd() {
		String maxId = "";
		// maxId stays empty unless more than two comments are listed. Otherwise it is the id of
		// the last one.
		if (adapter.getCount() > 2) {
			maxId = ((Comment)adapter.getItem(adapter.getCount() - 1)).getId();
		}
		weibo.fetchCommentsByMe(false, REQUEST_LOAD_MORE, getListener(), 0, 20, "0", maxId);
	}
	
	private void loadSentComments(boolean isFirst) {
		weibo.fetchCommentsByMe(isFirst, REQUEST_REFRESH, getListener(), 1, 20, null, null);
	}
	
	@Override
	protected void registerActions(IntentFilter intentFilter) {
		super.registerActions(intentFilter);
		intentFilter.addAction(ACTION_UPDATE_TIMELINE);
		intentFilter.addAction(ACTION_UPDATE_TIMELINE_NET);
		intentFilter.addAction(ACTION_UPDATE_TIMELINE_DB);
	}
	
	@Override
	public void onNegativeButtonClick(int id) {
	}

	@Override
	public void onPositiveButtonClick(int id) {
		if (id == REQUEST_DELETE_CONFIRM) {
			// selectedComment was set by onCommentSelected or restored from the saved state before
			// the dialog was shown.
			weibo.destroyComment(REQUEST_DELETE_COMMENT, getListener(), selectedComment.getId());
		}
	}

	@Override
	public boolean hasOpenDialog() {
		return deletePending;
	}

	@Override
	public void onDialogDismissed() {
		deletePending = false;
	}
}
