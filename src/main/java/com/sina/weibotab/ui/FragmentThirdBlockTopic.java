/*
 * Shows the statuses that match a topic name, with pull-to-refresh, paging and a button to follow
 * or unfollow the topic. The topic name comes from the "topic" argument. Search results, the
 * account's followed topic list and the create/destroy replies all arrive through onRequestResult,
 * keyed by request code; failures arrive through handleError. showFollowButton and
 * showUnfollowButton swap the button's label and listener, depending on whether the topic appears
 * in topics. State that must survive recreation is packed into one nested bundle under
 * TOPIC_DATA_KEY: onSaveInstanceState writes it, and onCreateView unpacks it before
 * onActivityCreated and onContentReady use it.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.Topic;
import com.sina.weibosdk.entity.TopicList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

import java.io.Serializable;
import java.util.Iterator;
import java.util.List;

public class FragmentThirdBlockTopic extends AbstractThirdBlockFragment
		implements PullStateListener, PositionListener, StatusItemCallback {

	private static final int REFRESH_CODE_ALT = 100;
	/**
	 * Request codes tell the replies apart in onRequestResult and handleError; TYPE_CODE is also
	 * handed out as the image request code.
	 */
	private static final int REFRESH_CODE = 100;
	private static final int LOAD_MORE_CODE = 101;
	private static final int TYPE_CODE = 200;
	private static final int TOPIC_LIST_CODE = 203;
	private static final int TOPIC_CREATE_CODE = 204;
	private static final int TOPIC_DESTROY_CODE = 205;
	private static final int STATUS_MORE_CODE = 206;

	private static final String MY_TOPIC_KEY = "key_my_topic";
	private static final String BUTTON_TEXT_KEY = "button_text";
	private static final String STATUS_LIST_KEY = "status_list";
	private static final String DESTROY_DIALOG_KEY = "key_destory_topic_dialog";
	private static final String TOPIC_DATA_KEY = "key_topic_data";

	/**
	 * The account's followed topics. It is filled by a TOPIC_LIST_CODE reply or a restore and
	 * stays null until then.
	 */
	private List topics;
	private ListDataAdapter adapter;
	private Weibo weibo;
	private PullToRefreshListView pullList;
	private ListView listView;

	private Button followButton;
	String topicName = null;
	/**
	 * Page of the last search request. refresh resets it to 0, and each load-more increments it
	 * before sending.
	 */
	private int page = 0;
	private SinaAlertDialog destroyDialog;
	/**
	 * destroyPending marks the confirm dialog as opened and not yet dismissed, and hasOpenDialog
	 * reports it. dialogShown records whether the dialog was visible at the last pause, so a
	 * restore can reopen it.
	 */
	private boolean destroyPending = false;
	private boolean dialogShown = false;

	private Bundle savedState;

	private final View.OnClickListener sayListener = new TopicPostClickListener(
			this);

	private final View.OnClickListener followListener = new TopicScheduleClickListener(
			this);

	/**
	 * Receives delayed messages such as the TOPIC_DESTROY_CODE that onPositiveButtonClick posts.
	 */
	final Handler handler = new TopicHandler(this);

	private final View.OnClickListener unfollowListener = new TopicBackClickListener(
			this);

	/**
	 * The dialog is built once with request code 100 and then reused; its positive button reports
	 * back to onPositiveButtonClick with that code.
	 */
	final void showDestroyDialog() {
		destroyPending = true;
		if (destroyDialog == null) {
			destroyDialog = new SinaAlertDialog(
					getString(R.string.destroy_friendship_confirm), 100);
		}
		destroyDialog.show(getFragmentManager(), "");
	}

	@Override
	public void onNegativeButtonClick(int requestCode) {

	}

	@Override
	public void onPositiveButtonClick(int requestCode) {
		// Removing any queued message first means repeated confirmations within 500 ms leave only
		// one TOPIC_DESTROY_CODE message pending.
		if (requestCode == 100) {
			handler.removeMessages(TOPIC_DESTROY_CODE);
			handler.sendEmptyMessageDelayed(TOPIC_DESTROY_CODE, 500L);
		}
	}

	@Override
	public void onPause() {
		dialogShown = isDialogShowing();
		super.onPause();
	}

	private boolean isDialogShowing() {
		return destroyDialog == null ? false : destroyDialog.isVisible();
	}

	final void createTopic() {
		weibo.createTopic(TOPIC_CREATE_CODE, getListener(), topicName);
	}

	final void destroyTopic() {
		// The destroy request needs the trend id, looked up by name in topics. When no topic
		// matches, the id stays empty and no request is sent.
		String id = findTrendId(topicName);
		if (!TextUtils.isEmpty(id)) {
			weibo.destroyTopic(TOPIC_DESTROY_CODE, getListener(), id);
		}
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_thirdblock_topic;
	}

	@Override
	public int getImageRequestCode() {
		return TYPE_CODE;
	}

	private void loadTopics() {
		weibo.fetchTopicList(TOPIC_LIST_CODE, getListener(), weibo
				.getAccount().getUid(), 1, true, 25);
	}

	@Override
	public Callback getImageCallback() {
		return getListener();
	}

	/**
	 * Names are matched ignoring case, and the first match wins.
	 */
	private String findTrendId(String hotWord) {
		String trendId = "";
		for (Topic topic : (List<Topic>) topics) {
			if (hotWord.equalsIgnoreCase(topic.getHotword())) {
				trendId = topic.getTrend_id();
				break;
			}
		}
		return trendId;
	}

	/**
	 * While topics is still null this returns false and starts a list request; the TOPIC_LIST_CODE
	 * reply then runs the check again.
	 */
	boolean hasTopic(String topic) {
		boolean has = false;

		if (topics != null) {
			for (Topic myTopic : (List<Topic>) topics) {
				if (topic.equalsIgnoreCase(myTopic.getHotword())) {
					has = true;
					break;
				}
			}
		} else {
			loadTopics();
		}
		return has;
	}

	private void loadNextPage() {
		// page is incremented before the call, so right after a refresh the first load-more asks
		// for page 1. handleError steps it back if the request fails.
		weibo.searchStatuses(
				LOAD_MORE_CODE, getListener(), topicName, ++page, 25);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The nested bundle is unpacked here, ahead of onActivityCreated, so both that method and
		// onContentReady can tell a restore from a fresh start by whether savedState is set.
		if (savedInstanceState != null) {
			savedState = savedInstanceState
					.getBundle(TOPIC_DATA_KEY);
		}
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		Bundle args = getArguments();
		if (args == null || (topicName = args.getString("topic")) == null) {
			popAndRefreshThirdBlock(false);
		}
		weibo = (Weibo) getActivity().getApplicationContext();
		TextView tv = (TextView) getView().findViewById(R.id.titleText);
		tv.setText(topicName);
		getView().findViewById(R.id.say_sth).setOnClickListener(sayListener);
		pullList = (PullToRefreshListView) getView().findViewById(
				R.id.list_topics);

		followButton = (Button) getView().findViewById(R.id.attention);

		listView = pullList.getRefreshableView();

		listView.setOnTouchListener(this);

		pullList.setOnRefreshListener(this);

		adapter = new StatusListAdapter(weibo, this);
		listView.setAdapter(adapter);
		// On restore, the statuses, topics and button state come from the saved bundle rather than
		// the network. The button state is chosen by comparing its saved label with the unfollow
		// string.
		if (savedInstanceState != null) {
			adapter.addAll((List) savedState
					.getSerializable(STATUS_LIST_KEY));
			topics = (List) savedState.getSerializable(MY_TOPIC_KEY);
			dialogShown = savedState.getBoolean(DESTROY_DIALOG_KEY);
			// Reopening the dialog sets destroyPending again as well.
			if (dialogShown) {
				showDestroyDialog();
			}
			String text = (String) savedState.getSerializable(BUTTON_TEXT_KEY);
			if (text
					.equalsIgnoreCase(getString(R.string.profile_destroy_friendship))) {
				showUnfollowButton();
			} else {
				showFollowButton();
			}
		} else {
			// A fresh start shows the refreshing indicator. The requests are sent here when
			// isReturning is set, and onContentReady also sends them whenever savedState is null.
			pullList.setRefreshing();
			if (isReturning) {
				refresh();
				loadTopics();
			}
		}

		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void onContentReady() {
		super.onContentReady();
		if (savedState == null) {
			refresh();
			loadTopics();
		}
	}

	@Override
	protected void handleError(int type, Throwable error) {
		super.handleError(type, error);
		// A failed load-more gives back its page increment, so the next pull asks for the same
		// page again. For both search codes the pull indicator is stopped.
		if (type == LOAD_MORE_CODE && page > 0) {
			page--;
		}
		switch (type) {
		case REFRESH_CODE:
		case LOAD_MORE_CODE:
			pullList.onRefreshComplete();
			break;
		}
	}

	@Override
	public void onGeoClick(Geo geo) {
		Bundle args = new Bundle();
		args.putSerializable("geo", geo);
		replaceThirdBlock(FragmentThirdBlockMap.class, args, "", false);
	}

	@Override
	public void onRepostClick(Status status) {
		Intent intent = new Intent();
		intent
				.putExtra("urls",
						WeiboUtils.getImageUrls(status));
		intent.setClass(getActivity(), ActivityImageBrowser.class);
		startActivity(intent);
	}

	@Override
	public void onUserClick(UserInfo info) {
		Bundle bundle = new Bundle();
		bundle.putSerializable("userinfo", info);
		replaceThirdBlock(FragmentThirdBlockProfile.class, bundle,
				info.getId(), false);
	}

	@Override
	public void onPullStart() {
		refresh();
	}

	@Override
	public void onPullEnd() {
		loadNextPage();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// A new nested bundle is built on every save and is also kept in the savedState field.
		savedState = new Bundle();
		savedState.putBoolean(DESTROY_DIALOG_KEY, dialogShown);
		// The label is stored as text; onActivityCreated compares it with the unfollow string to
		// pick the button state.
		savedState.putSerializable(BUTTON_TEXT_KEY, followButton.getText()
				.toString());
		List list = adapter.getItemsCopy();
		if (list != null) {
			savedState.putSerializable(STATUS_LIST_KEY, (Serializable) list);
		}
		savedState.putSerializable(MY_TOPIC_KEY, (Serializable) topics);
		outState.putBundle(TOPIC_DATA_KEY, savedState);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean hasOpenDialog() {
		return destroyPending;
	}

	@Override
	public void onDialogDismissed() {
		destroyPending = false;
	}

	@Override
	public void onStatusClick(Status status) {
		Bundle args = new Bundle();
		args.putSerializable("status", status);
		replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, args,
				status.getId(), false);
	}

	@Override
	protected void onRequestResult(int type, Object args) {
		// REFRESH_CODE sets refresh and falls through. Both search codes therefore stop the
		// indicator and append the statuses, and a refresh clears the adapter first. The statuses
		// may come as a StatusList or a HotStatusList.
		boolean refresh = false;
		switch (type) {
		case REFRESH_CODE:
			refresh = true;
			// falls through
		case LOAD_MORE_CODE:
			pullList.onRefreshComplete();
			if (refresh) {
				adapter.clear();
			}
			List list = null;
			if (args instanceof StatusList) {
				list = ((StatusList) args).getStatusList();
			} else if (args instanceof HotStatusList) {
				list = ((HotStatusList) args).getStatusList();
			}
			adapter.addAll(list);
			break;
		case TOPIC_LIST_CODE:
			if (args instanceof TopicList) {
				TopicList topicList = (TopicList) args;
				topics = topicList.getTopicList();
				// With topics now set, hasTopic decides which button to show.
				if (hasTopic(topicName)) {
					showUnfollowButton();
				} else {
					showFollowButton();
				}
			}
			break;
		case TOPIC_CREATE_CODE:
			if (args instanceof Topic) {
				Topic topic = (Topic) args;
				// The reply's hotword is overwritten with the current name, so later lookups by
				// name in findTrendId and hasTopic match it. The topic is added only when the list
				// is loaded and holds no equal topic yet.
				topic.setHotword(topicName);
				showUnfollowButton();
				if (topics != null && !topics.contains(topic)) {
					topics.add(topic);
				}
			}
			break;
		case TOPIC_DESTROY_CODE:
			if (args instanceof Result) {
				showFollowButton();
				// Every topic whose hotword equals topicName is removed. Unlike the lookups, this
				// comparison is case-sensitive.
				Iterator iterator = topics.iterator();
				while (iterator.hasNext()) {
					Topic topic = (Topic) iterator.next();
					if (topic.getHotword().equals(topicName)) {
						iterator.remove();
					}
				}
			}
			break;
		case STATUS_MORE_CODE:
			StatusList statusList = null;
			if (args instanceof StatusList) {
				statusList = (StatusList) args;
				adapter.addAll(statusList.getStatusList());
			}
			break;
		}
	}

	private void refresh() {
		// The search starts at page 0 with 25 statuses per page. Resetting page here makes the
		// next load-more ask for page 1.
		page = 0;
		weibo.searchStatuses(REFRESH_CODE, getListener(), topicName, 0,
				25);
	}

	private void showFollowButton() {
		followButton.setText(R.string.profile_create_friendship);
		followButton.setBackgroundResource(R.drawable.bg_button_follow);
		followButton.setOnClickListener(followListener);
	}

	private void showUnfollowButton() {
		followButton.setText(R.string.profile_destroy_friendship);
		followButton.setBackgroundResource(R.drawable.bg_button_follow);
		followButton.setOnClickListener(unfollowListener);
	}

}
