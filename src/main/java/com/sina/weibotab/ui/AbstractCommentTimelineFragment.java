/*
 * Shows comments in a pull-to-refresh list and updates it from results that onRequestResult
 * receives, keyed by request code. onActivityCreated wires the list, adapter and scroll listener,
 * then either restores the saved items and position or starts the refreshing state and calls
 * onTimelineDbUpdate for the first load. A refresh replaces the list, load-more appends to it, and
 * the account hooks clear it after the base class resets the third block. The adapter's image
 * loading is paused while the list scrolls.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ListView;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.entity.CommentList;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;

import java.io.Serializable;
import java.util.List;

public abstract class AbstractCommentTimelineFragment extends AbstractBaseFragment
		implements PullStateListener {
	
	private static final String KEY_COMMENT_LIST = "key_comment_list";
	private static final String KEY_COMMENT_POSITION = "key_comment_position";

	/**
	 * These codes tell callbacks apart in onRequestResult. The value 100 matches the base class's
	 * private REQUEST_OPEN_URL, which is checked only for button clicks.
	 */
	protected static final int REQUEST_REFRESH = 100;
	protected static final int REQUEST_LOAD_MORE = 101;
	protected static final int REQUEST_CLEAR = 102;
	protected static final int REQUEST_DELETE_COMMENT = 103;
	protected static final int REQUEST_RESERVED = 104;

	protected PullToRefreshListView refreshListView;
	private ListView listView;
	protected CommentListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_timeline_comment, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		refreshListView = (PullToRefreshListView) getView().findViewById(
				R.id.list);
		listView = refreshListView.getRefreshableView();
		refreshListView.setOnRefreshListener(this);
		adapter = new CommentListAdapter(this, getActivity());
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);

		if (savedInstanceState != null) {
			// Restores the list copy and position that onSaveInstanceState wrote, so no refresh is
			// started on recreation.
			@SuppressWarnings("unchecked")
			List<Comment> dataList = (List<Comment>) savedInstanceState.getSerializable(KEY_COMMENT_LIST);
			adapter.addAll(dataList);
			adapter.setPosition(savedInstanceState.getInt(KEY_COMMENT_POSITION));
		} else {
			refreshListView.setRefreshing();
			onTimelineDbUpdate();
		}

		// super is called last, after the list and adapter are ready.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putSerializable(KEY_COMMENT_LIST, (Serializable) adapter.getItemsCopy());
		outState.putInt(KEY_COMMENT_POSITION, adapter.getPosition());
		super.onSaveInstanceState(outState);
	}
	
	protected abstract void onCommentSelected(Comment comment);
	
	@Override
	public void handleError(int requestCode, Throwable t) {
		super.handleError(requestCode, t);
		boolean clearList = t instanceof EmptyResultException;
		// The refresh indicator is always stopped, so it does not keep spinning after a failed
		// request.
		refreshListView.onRefreshComplete();
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public void onRequestResult(int requestCode, Object result) {
		refreshListView.onRefreshComplete();
		switch (requestCode) {
		case REQUEST_REFRESH:
			// Before clearing, the id of the first item is saved as the last-read id when the
			// adapter holds more than one item; with one item or none, it is reset.
			if(adapter.getCount() > 1){
				adapter.setLastReadId(((Comment)adapter.getItem(0)).getId());
			}else{
				adapter.setLastReadId("");
			}
			CommentList commentList = (CommentList) result;
			List<Comment> messageList = commentList.getCommentList();
			// The old items are cleared first, so an empty result leaves the list empty and shows
			// the no-more toast; setSelection(0) then scrolls to the top.
			adapter.clear();
			if(messageList != null && !messageList.isEmpty()){
				adapter.setPosition(ListView.INVALID_POSITION);
				adapter.insertAll(0, messageList);
			}else{
				adapter.notifyDataSetChanged();
				weibo.showToastRes(R.string.no_more_msg);
			}
			listView.setSelection(0);
			break;
		case REQUEST_LOAD_MORE:
			commentList = (CommentList) result;
			messageList = commentList.getCommentList();
			// Load-more appends to the end and keeps the existing items.
			if(messageList != null && !messageList.isEmpty()){
				adapter.addAll(messageList);
			}else{
				adapter.notifyDataSetChanged();
				weibo.showToastRes(R.string.no_more_msg);
			}
			break;
		case REQUEST_CLEAR:
			adapter.notifyDelayed();
			break;
		case REQUEST_DELETE_COMMENT:
			// A Comment result means the delete succeeded, and onTimelineDbUpdate reloads the
			// list.
			if(result!=null && result instanceof Comment){
				logger.error("ID_DELETE_COMMET successfully");
				adapter.notifyDataSetChanged();
				onTimelineDbUpdate();
				weibo.showToast("删除评论成功");
			}
			break;
		}
	}
	
	@Override
	protected void onAccountChange() {
		super.onAccountChange();
		adapter.clear();
		refreshListView.setRefreshing();
	}
	
	@Override
	protected void onAccountAdd() {
		super.onAccountAdd();
		adapter.clear();
		refreshListView.setRefreshing();
	}
	
	@Override
	protected void onAccountDelete() {
		super.onAccountDelete();
		adapter.clear();
		refreshListView.setRefreshing();
	}
	
	@Override
	protected void onTimelineUpdate(boolean refresh) {
		// Clears the adapter's position and redraws the list; the refresh argument plays no part
		// here.
		adapter.setPosition(ListView.INVALID_POSITION);
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		super.onScrollStateChanged(view, scrollState);
		// When the list goes idle, image loading resumes and a delayed redraw is scheduled; any
		// other state stops image loading.
		if(scrollState == OnScrollListener.SCROLL_STATE_IDLE){
			adapter.setLoadingImages(false);
			adapter.notifyDelayed();
		}else
			adapter.setLoadingImages(true);
	}

}
