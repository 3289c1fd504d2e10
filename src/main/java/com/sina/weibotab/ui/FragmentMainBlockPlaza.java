/*
 * Drives the plaza block: a radio title bar switches the timeline container between a hot-topic
 * view and three status timelines. The hot-topic view shows a row of topic buttons and, for the
 * selected topic, a follow/unfollow button and a post button. Network calls are tagged with
 * request ids, and their replies come back through onRequestResult. That method fills hotWords,
 * keeps myTopics (the user's followed topics) in step and calls showTopic to redraw the header.
 * Tab, topic, list and dialog state is written in onSaveInstanceState and read back in
 * onActivityCreated.
 */
package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;

import com.sina.weibosdk.entity.HotTopicList;
import com.sina.weibosdk.entity.HotTopicList.HotTopic;
import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.entity.Topic;
import com.sina.weibosdk.entity.TopicList;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.util.ArrayList;
import java.util.Iterator;

public class FragmentMainBlockPlaza extends AbstractMainBlockFragment implements Callback, OnCheckedChangeListener, PositionListener, ScrollLoadHandler {
	private static final String HOT_WORDS_KEY = null;
	private static final String MY_TOPICS_KEY = "KEY_MY_TOPICS";
	private static final String CHECKED_ID_KEY = "checked_id";
	private static final String DESTROY_DIALOG_KEY = "key_destory_topic_dialog";
	private static final String MORE_DIALOG_KEY = "key_more_dialog";
	private static final String ARGS_KEY = "KEY_MARGS";
	private static final String CHECKED_TOPIC_KEY = "KEY_CHECKED_TOPIC";
	private static final String QUERY_KEY = "q";

	protected static final int REFRESH_MESSAGE = 300;
	private static final int TOPIC_LIST_REQUEST = 200;
	/**
	 * Request ids count up from 200 so that onRequestResult and handleError can tell each reply
	 * apart.
	 */
	private static final int TOPIC_CREATE_REQUEST = TOPIC_LIST_REQUEST + 1;
	private static final int TOPIC_DESTROY_REQUEST = TOPIC_LIST_REQUEST + 2;
	private static final int TOPIC_CONTENT_REQUEST = TOPIC_LIST_REQUEST + 3;
	private static final int TOPIC_TIMELINE_CODE = 400;
	private static final int DESTROY_DIALOG_REQUEST = 500;
	private static final int MORE_DIALOG_REQUEST = 600;

	private Button sayButton;
	private RadioGroup titleBar;
	private TextView titleText;
	private RadioButton hotTopicButton;
	/**
	 * Set when a dialog is shown and cleared in onDialogDismissed; hasOpenDialog reports it.
	 */
	private boolean dialogPending = false;
	/**
	 * Stays null until the TOPIC_CONTENT_REQUEST reply arrives; containsTopic treats null as "not
	 * followed" and asks for the list again.
	 */
	private TopicList myTopics;
	boolean moreDialogShown;
	private SinaListOptionsDialog moreDialog;
	private String[] moreTopicNames;
	/**
	 * Hot topic names in button order; onListOptionSelected moves a picked name to index 0.
	 */
	public ArrayList hotWords = new ArrayList(0);
	private boolean forceRefresh;
	TopicButtonGroup topicGroup;
	/**
	 * An empty string means no topic is selected; it is null after onDestroyView.
	 */
	String checkedTopic;
	private View topicsGroupView;
	private Button attButton;
	private final View.OnClickListener createFriendshipListener = new PlazaRefreshClickListener(this);
	private SinaAlertDialog destroyDialog;
	private boolean destroyDialogShown;
	Bundle args = new Bundle();
	private final View.OnClickListener destroyFriendshipListener = new PlazaDelayedLoadClickListener(this);
	/**
	 * Starts at -1, matching no tab, so the first onCheckedChanged call always acts.
	 */
	int checkedId = -1;
	Handler handler = new PlazaHandler(this);

	private void destroyFriendship() {
		// findTrendId gives "" when the selected topic is not among myTopics, and then no destroy
		// request is sent.
		String trendId = findTrendId(topicGroup.getSelectedTopic());
		if (!TextUtils.isEmpty(trendId)) {
			weibo.destroyTopic(TOPIC_DESTROY_REQUEST, getListener(), trendId);
		}
	}

	private boolean isDestroyDialogVisible() {
		if (destroyDialog == null) {
			return false;
		}
		return destroyDialog.isVisible();
	}

	private boolean isMoreDialogVisible() {
		return moreDialog == null ? false : moreDialog.isVisible();
	}

	private void selectHotTopic() {
		// Clears the timeline and the selected topic before the delayed runnable runs 800 ms
		// later.
		removeFragment(R.id.timeline);
		checkedTopic = "";
		handler.postDelayed(new PlazaLoadIfReadyRunnable(this), 800);
	}

	// Lets the helper classes reach the private method.
	static void accessShowTopic(FragmentMainBlockPlaza plaza, String query) {
		plaza.showTopic(query);
	}

	private void showTopic(String query) {
		// With no query both buttons are hidden and the title shows a hint.
		if (TextUtils.isEmpty(query)) {
			attButton.setVisibility(View.INVISIBLE);
			sayButton.setVisibility(View.INVISIBLE);
			titleText.setText(R.string.search_title_hint);
		} else {
			// While myTopics is still null this shows the create button; the TOPIC_CONTENT_REQUEST
			// reply calls showTopic again with the real list.
			if (containsTopic(query)) {
				showDestroyButton();
			} else {
				showCreateButton();
			}
			checkedTopic = query;
			titleText.setText(query);
			sayButton.setOnClickListener(searchListener);
			sayButton.setVisibility(View.VISIBLE);
		}
	}

	private void removeTopic(String hotword) {
		// Matches case-insensitively and removes every matching entry, not just the first.
		Iterator iter = myTopics.getTopicList().iterator();
		while (iter.hasNext()) {
			if (hotword.equalsIgnoreCase(((Topic) iter.next()).getHotword())) {
				iter.remove();
			}
		}
	}

	private boolean containsTopic(String name) {
		if (myTopics == null) {
			requestMyTopics();
			return false;
		} else {
			Iterator iter = myTopics.getTopicList().iterator();
			Topic next;
			// Case-insensitive scan, so "abc" matches a followed "ABC".
			do {
				if (!iter.hasNext()) {
					return false;
				}
				next = (Topic) iter.next();
			} while (!name.equalsIgnoreCase(next.getHotword()));
			return true;
		}
	}

	private String findTrendId(String hotword) {
		Iterator iter = myTopics.getTopicList().iterator();
		Topic next;
		// Returns the trend id of the first case-insensitive match, or "" when nothing matches.
		do {
			if (!iter.hasNext()) {
				return "";
			}
			next = (Topic) iter.next();
		} while (!hotword.equalsIgnoreCase(next.getHotword()));
		return next.getTrend_id();
	}

	private void bindViews() {
		titleBar = (RadioGroup) getView().findViewById(R.id.titlebar);
		titleBar.setOnCheckedChangeListener(this);
		topicsGroupView = getView().findViewById(R.id.topics_group);
		topicGroup = (TopicButtonGroup) getView().findViewById(R.id.topic_container);
		topicGroup.setCallback(this);
		hotTopicButton = (RadioButton) getView().findViewById(R.id.btn_HotTopic);
		attButton = (Button) getView().findViewById(R.id.btn_att_or_not);
		sayButton = (Button) getView().findViewById(R.id.btn_say_sth);
		titleText = (TextView) getView().findViewById(R.id.tv_topic_title);
		getView().findViewById(R.id.more_topic).setOnClickListener(moreTopicListener);
	}

	private void requestMyTopics() {
		// Asks for the first page of up to 25 of the current user's topics.
		weibo.fetchTopicList(TOPIC_CONTENT_REQUEST, getListener(), weibo.getCurrentUser().getUid(), 1, true, 25);
	}

	/**
	 * Called on any account add, change or delete: it drops the old user's topics and selection,
	 * then fetches both lists for the new account.
	 */
	private void resetTopics() {
		titleText.setText("");
		checkedTopic = "";
		myTopics = null;
		weibo.fetchHourlyTopicList(TOPIC_LIST_REQUEST, getListener(), false, 25);
		requestMyTopics();
	}

	private void showCreateButton() {
		attButton.setText(R.string.profile_create_friendship);
		attButton.setOnClickListener(createFriendshipListener);
		attButton.setVisibility(View.VISIBLE);
	}

	private void showDestroyButton() {
		attButton.setText(R.string.profile_destroy_friendship);
		attButton.setOnClickListener(destroyFriendshipListener);
		attButton.setVisibility(View.VISIBLE);
	}

	private final OnClickListener searchListener = new PlazaTopicEditClickListener(this);
	private final OnClickListener moreTopicListener = new PlazaReloadClickListener(this);

	@Override
	protected void onAccountAdd() {
		resetTopics();
	}

	@Override
	protected void onAccountChange() {
		resetTopics();
	}

	@Override
	protected void onAccountDelete() {
		resetTopics();
	}

	@Override
	protected void registerActions(IntentFilter filter) {
		super.registerActions(filter);
		filter.addAction(ACTION_UPDATE_TIMELINE_NET);
	}

	final void showDestroyDialog() {
		dialogPending = true;
		// The dialog instance is built once and reused for later confirmations.
		if (destroyDialog == null) {
			destroyDialog = new SinaAlertDialog(getString(R.string.destroy_friendship_confirm), DESTROY_DIALOG_REQUEST);
		}
		destroyDialog.show(getFragmentManager(), "");
	}

	final void showMoreDialog() {
		// The array's order defines the dialog's option positions, which onListOptionSelected uses
		// as indexes.
		moreTopicNames = (String[]) topicGroup.getExtraTopics().toArray(new String[topicGroup.getExtraTopics().size()]);
		// With no extra topics only a toast appears, and dialogPending is left unchanged.
		if (moreTopicNames.length == 0) {
			weibo.showToastRes(R.string.no_more_topic);
		} else {
			dialogPending = true;
			if (moreDialog == null) {
				moreDialog = new SinaListOptionsDialog(getString(R.string.more_topic_title), moreTopicNames, MORE_DIALOG_REQUEST);
			} else {
				moreDialog.setOptions(moreTopicNames);
			}
			moreDialog.show(getFragmentManager(), "");
		}
	}

	final void createTopic() {
		weibo.createTopic(TOPIC_CREATE_REQUEST, getListener(), topicGroup.getSelectedTopic());
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		bindViews();
		if (savedInstanceState == null) {
			((RadioButton) getView().findViewById(R.id.btn_HotTopic)).setChecked(true);
			weibo.fetchHourlyTopicList(TOPIC_LIST_REQUEST, getListener(), false, 25);
			requestMyTopics();
		} else {
			checkedId = savedInstanceState.getInt(CHECKED_ID_KEY);
			myTopics = (TopicList) savedInstanceState.getSerializable(MY_TOPICS_KEY);
			checkedTopic = savedInstanceState.getString(CHECKED_TOPIC_KEY);

			args = savedInstanceState.getBundle(ARGS_KEY);
			hotWords = savedInstanceState.getStringArrayList(HOT_WORDS_KEY);
			// Visibility is set directly here, without the fade used in onCheckedChanged.
			topicsGroupView.setVisibility(checkedId == R.id.btn_HotTopic ? View.VISIBLE : View.GONE);
			switch (checkedId) {
			case R.id.btn_HotTopic:
				handler.postDelayed(new PlazaLoadRunnable(this), 800);
				// Dialog flags are restored only for the hot topic tab.
				destroyDialogShown = savedInstanceState.getBoolean(DESTROY_DIALOG_KEY);
				if (destroyDialogShown) {
					// Removing first keeps a single pending message when the fragment is restored
					// again within 500 ms.
					handler.removeMessages(TOPIC_DESTROY_REQUEST);
					handler.sendEmptyMessageDelayed(TOPIC_DESTROY_REQUEST, 500);
				}
				moreDialogShown = savedInstanceState.getBoolean(MORE_DIALOG_KEY);
				break;
			case R.id.btn_HotRepost:
				replaceFragmentInContainer(FragmentTimelineStatusHotForward.class, R.id.timeline);
				break;
			case R.id.btn_HotNearby:
				replaceFragmentInContainer(FragmentTimelineStatusHotNearBy.class, R.id.timeline);
				break;
			case R.id.btn_Public:
				replaceFragmentInContainer(FragmentTimelineStatusHotPublic.class, R.id.timeline);
				break;

			}
		}
		// The superclass runs after the views are bound and the saved state has been applied.
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Reselecting the same tab does nothing unless onTimelineNetUpdate has set forceRefresh.
		if (this.checkedId == checkedId && !forceRefresh) {
			return;
		}
		// A forced refresh keeps the current visibility and plays no fade.
		if (!forceRefresh) {
			topicsGroupView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.fade));
			topicsGroupView.setVisibility(checkedId == R.id.btn_HotTopic ? View.VISIBLE : View.GONE);
		}
		switch (checkedId) {
		case R.id.btn_HotTopic:
			selectHotTopic();
			break;
		case R.id.btn_Public:
			replaceFragmentInContainer(FragmentTimelineStatusHotPublic.class, R.id.timeline);
			break;
		case R.id.btn_HotRepost:
			replaceFragmentInContainer(FragmentTimelineStatusHotForward.class, R.id.timeline);
			break;
		case R.id.btn_HotNearby:
			replaceFragmentInContainer(FragmentTimelineStatusHotNearBy.class, R.id.timeline);
			break;
		}
		this.checkedId = checkedId;
		// forceRefresh lasts for one call only.
		forceRefresh = false;
	}

	@Override
	protected int getContentLayoutId() {
		return R.layout.fragment_mainblock_plaza;
	}

	@Override
	protected int getOverlayId() {
		return R.id.timeline;
	}

	@Override
	public void onDestroyView() {
		// Pending refresh messages are dropped, and the view references are cleared along with the
		// handler.
		if (handler != null) {
			handler.removeMessages(REFRESH_MESSAGE);
		}
		handler = null;
		titleText = null;
		topicsGroupView = null;
		titleBar = null;
		attButton = null;
		sayButton = null;
		attButton = null;
		hotTopicButton = null;
		topicGroup = null;
		checkedTopic = null;
		super.onDestroyView();
	}

	@Override
	public void handleError(int id, Throwable e) {
		super.handleError(id, e);
		// The list, create and content requests show their own toast; any other id, such as
		// TOPIC_DESTROY_REQUEST, goes to WeiboUtils.showError.
		switch (id) {
		case TOPIC_LIST_REQUEST:
			weibo.showToast("获取话题列表失败");
			break;
		case TOPIC_CREATE_REQUEST:
			weibo.showToast("创建话题失败");
			break;
		case TOPIC_CONTENT_REQUEST:
			weibo.showToast("获取话题内容失败");
			break;
		default:
			WeiboUtils.showError(getActivity(), e);
			break;
		}
	}

	@Override
	protected void onTimelineNetUpdate() {
		// The selected topic is read from the buttons before the current tab is rerun, with the
		// same-tab guard bypassed.
		forceRefresh = true;
		checkedTopic = topicGroup.getSelectedTopic();
		onCheckedChanged(null, checkedId);
	}

	@Override
	public void onPause() {
		// Recorded here because onSaveInstanceState writes these flags and onActivityCreated reads
		// them back.
		destroyDialogShown = isDestroyDialogVisible();
		moreDialogShown = isMoreDialogVisible();
		super.onPause();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		outState.putInt(CHECKED_ID_KEY, checkedId);
		outState.putStringArrayList(HOT_WORDS_KEY, hotWords);
		outState.putSerializable(MY_TOPICS_KEY, myTopics);
		outState.putString(CHECKED_TOPIC_KEY, checkedTopic);
		outState.putBoolean(DESTROY_DIALOG_KEY, destroyDialogShown);
		outState.putBoolean(MORE_DIALOG_KEY, moreDialogShown);
		outState.putBundle(ARGS_KEY, args);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRequestResult(int requestId, Object result) {
		switch (requestId) {
		case TOPIC_LIST_REQUEST:
			if (result instanceof HotTopicList) {
				// Rebuilds hotWords from the reply's topic names, in the order received.
				hotWords.clear();
				for (HotTopic topic : ((HotTopicList) result).getHotTopicList()) {
					hotWords.add(topic.getName());
				}
				if (topicGroup != null) {
					topicGroup.setTopics(hotWords, checkedTopic);
				}
			}
			// The hot topic tab is checked even when the reply is not a HotTopicList.
			hotTopicButton.setChecked(true);
			break;
		case TOPIC_CREATE_REQUEST:
			if (result instanceof Topic) {
				Topic topic = (Topic) result;
				// The created topic takes the selected button's text as its hotword, so later
				// case-insensitive lookups find it.
				topic.setHotword(topicGroup.getSelectedTopic());
				// If the followed list has not loaded yet, the topic is not added; the later list
				// reply should contain it.
				if (myTopics != null) {
					myTopics.getTopicList().add(topic);
				}
				showTopic(topic.getHotword());
			}
			break;
		case TOPIC_DESTROY_REQUEST:
			if (result instanceof Result) {
				// After removal, showTopic finds no match and switches to the create button.
				removeTopic(topicGroup.getSelectedTopic());
				showTopic(topicGroup.getSelectedTopic());
			}
			break;
		case TOPIC_CONTENT_REQUEST:
			if (result instanceof TopicList) {
				myTopics = (TopicList) result;
				// The header is redrawn only when a topic is selected, so the hint stays
				// otherwise.
				if (!TextUtils.isEmpty(topicGroup.getSelectedTopic())) {
					showTopic(topicGroup.getSelectedTopic());
				}
			}
			break;

		}
	}

	// Lets the helper classes reach the private method.
	static void accessUpdateTopicButtons(FragmentMainBlockPlaza plaza, ArrayList list, String checkedTopic) {
		plaza.updateTopicButtons(list, checkedTopic);
	}

	private void updateTopicButtons(ArrayList list, String checkedTopic) {
		// Stores the given list object itself as hotWords.
		hotWords = list;
		if (topicGroup != null) {
			topicGroup.setTopics(list, checkedTopic);
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		// Only message 100 is handled, and the method always returns false.
		switch (msg.what) {
		case 100:
			handleSearchMessage(msg);
			// moreDialogShown may come from saved state, so the more dialog is reopened after
			// recreation.
			if (moreDialogShown) {
				showMoreDialog();
			}
			break;
		}

		return false;
	}

	private void handleSearchMessage(Message msg) {
		String topic = (String) msg.obj;
		// The same topic only redraws the header and keeps the current search fragment.
		if (checkedTopic != null && topic.equals(checkedTopic)) {
			showTopic(checkedTopic);
		} else {
			// The shared args bundle carries the query under "q" and is saved with the instance
			// state.
			args.putString(QUERY_KEY, topic);
			showTopic(topic);
			replaceFragmentInContainer(FragmentSearchStatus.class, R.id.timeline, args);
		}
	}

	@Override
	public void onNegativeButtonClick(int which) {
	}

	@Override
	public void onPositiveButtonClick(int which) {
		// Only a confirmation from the destroy dialog acts; other dialogs' positive buttons are
		// ignored.
		switch (which) {
		case DESTROY_DIALOG_REQUEST:
			destroyFriendship();
			break;
		default:
			break;
		}
	}

	@Override
	public boolean hasOpenDialog() {
		return dialogPending;
	}

	@Override
	public void onDialogDismissed() {
		dialogPending = false;
	}

	@Override
	public void onListOptionSelected(int request, int which) {
		switch (request) {
		case MORE_DIALOG_REQUEST:
			if (topicGroup == null) {
				break;
			}
			// which indexes moreTopicNames from the last showMoreDialog call.
			String item = moreTopicNames[which];
			// Moves the pick to the front: hotWords [a, b, c] with c picked becomes [c, a, b], and
			// button 0 is selected.
			hotWords.remove(item);
			hotWords.add(0, item);
			topicGroup.selectTopic(0, item);
			break;
		}
	}

}
