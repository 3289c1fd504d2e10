/*
 * Drives the search panel of the main page: it loads the current account's followed topics, shows
 * them as buttons, and turns a typed keyword into a search results list. loadMyTopics fetches the
 * topic list, and onRequestResult stores it in topics and hands the hotwords to topicGroup. Search
 * button clicks post delayed handler messages carrying the trimmed text. handleSearchMessage
 * stores the keyword in searchArgs under "q", updates the header and swaps a FragmentSearchStatus
 * into R.id.search_list. The follow button switches between a follow and an unfollow listener
 * depending on a case-insensitive match of searchTitle against topics. Topics, title, mode, search
 * arguments and dialog and keyboard flags are saved across recreation, and the flags are replayed
 * through delayed handler messages.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ViewAnimator;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.entity.Topic;
import com.sina.weibosdk.entity.TopicList;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.edit.ActivityInitTextEdit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 主页面搜索stage
 * @see FragmentSearchStatus
 * 
 */

public class FragmentMainBlockSearch extends AbstractMainBlockFragment implements Handler.Callback
        , View.OnClickListener, View.OnTouchListener, ScrollLoadHandler
{

    /**
     * Bundle keys for saved state. KEY_QUERY's value "q" is also the argument key that
     * FragmentSearchStatus and FragmentSearchUser read, so the two must stay equal.
     */
    private static final String KEY_TOPICS             = "KEY_TOPICS";
    private static final String KEY_TITLE              = "KEY_TITLE";
    private static final String KEY_MODE               = "KEY_MODE";
    private static final String KEY_QUERY              = "q";
    private static final String KEY_ARGU               = "KEY_ARGU";
    private static final String KEY_DESTROY_TOPIC_DIALOG = "key_destory_topic_dialog";
    private static final String KEY_MORE_DIALOG          = "key_more_dialog";
    private static final String KEY_KEYBOARD             = "key_keyboard";

    /**
     * Request codes passed to the weibo calls; onRequestResult and handleError branch on them.
     */
    private static final int    REQUEST_CREATE_TOPIC     = 200;
    private static final int    REQUEST_FRIENDSHIP_CHANGE = 201;
    private static final int    REQUEST_MY_TOPICS        = 400;
    /**
     * Dialog id given to the unfollow confirmation dialog; onPositiveButtonClick compares against
     * it.
     */
    private static final int    DESTROY_FRIENDSHIP_DIALOG        = 600;

    /**
     * Handler message codes. MSG_MORE_OPTIONS also serves as the id of the more-topics list dialog
     * that onListOptionSelected checks.
     */
    private static final int    MSG_MORE_OPTIONS         = 100;
    protected static final int  MSG_SEARCH_WEIBO         = 300;
    protected static final int  MSG_SEARCH_PERSON        = 301;
    protected static final int  MSG_SHOW_KEYBOARD  = 400;
    protected static final int  MSG_SHOW_DESTROY_DIALOG  = 401;

    private Button              sayButton;
    Button                      searchWeiboButton;
    private Button              searchPersonButton;
    TextView                    topicTitleView;
    String                      searchTitle;
    private RadioButton         myTopicRadio;
    ViewAnimator                titleAnimator;
    EditText                    searchEditText;
    TopicButtonGroup            topicGroup;

    // more topic dialog
    private String[]            moreTopicNames;
    private SinaAlertDialog destroyDialog;
    private SinaListOptionsDialog       moreOptionsDialog;
    /**
     * Visibility flags recorded in onPause, saved in onSaveInstanceState and read back in
     * onActivityCreated to reopen dialogs and the keyboard.
     */
    private boolean             moreDialogShown;
    private boolean             keyboardShown;
    private Button              attOrNotButton;
    /**
     * Created with this fragment; all delayed keyboard, dialog and search messages in this class
     * are posted through it.
     */
    final Handler               handler              = new SearchHandler(this);
    /**
     * When true, a friendship change or a network refresh reloads the whole topic list instead of
     * updating one search result.
     */
    boolean                     modeMyTopics         = true;
    /**
     * Raw list of Topic objects, cast element by element in extractHotwords, removeTopic and
     * findTrendId; it is replaced wholesale when a topic list arrives and must be Serializable for
     * onSaveInstanceState.
     */
    List                        topics               = new ArrayList(0);
    /**
     * Arguments for the results fragment; KEY_QUERY holds the last keyword that went through
     * handleSearchMessage, which the say button also reads.
     */
    Bundle                      searchArgs           = new Bundle();
    /**
     * Set when either dialog is shown and cleared in onDialogDismissed; hasOpenDialog reports it.
     */
    private boolean dialogShowing = false;
    private boolean             destroyDialogShown;
    /**
     * Becomes false only on a fresh start with no saved state.
     */
    boolean                     initialized          = true;

    /**
     * Built once and swapped onto attOrNotButton by showCreateFriendship and
     * showDestroyFriendship.
     */
    private final View.OnClickListener createFriendListener  = new SearchClickListener(this);
    private final View.OnClickListener destroyFriendListener = new SearchRetryClickListener(this);
    private final CompoundButton.OnCheckedChangeListener myTopicCheckListener = new SearchToggleListener(this);

    @Override
    protected int getContentLayoutId(){
        return R.layout.fragment_mainblock_search;
    }

    /**
     * @Title: resetToMyTopics
     * @Description: 返回"我的话题"
     * @return void
     */
    private void resetToMyTopics(){
        // Checking the radio also notifies myTopicCheckListener. The title, cached topics and
        // results fragment are then cleared before reloading, so nothing from the previous account
        // stays visible.
        myTopicRadio.setChecked(true);
        topicTitleView.setText("");
        searchTitle = "";
        topics.clear();
        removeFragment(R.id.search_list);
        loadMyTopics();
    }

    /**
     * All three account callbacks reset the panel, because loadMyTopics fetches topics for the
     * current account's uid.
     */
    @Override
    protected void onAccountAdd(){
        resetToMyTopics();
    }

    @Override
    protected void onAccountChange(){
        resetToMyTopics();
    }

    @Override
    protected void onAccountDelete(){
        resetToMyTopics();
    }

    @Override
    public void onActivityCreated(Bundle savedInstance){
        // Views must be bound first, since both branches below touch myTopicRadio.
        bindViews();
        if (savedInstance != null) {
            // Saved state replaces topics and searchArgs wholesale; the SearchRunnable is posted
            // with an 800 ms delay.
            topics = (List) savedInstance.getSerializable(KEY_TOPICS);
            modeMyTopics = savedInstance.getBoolean(KEY_MODE);
            searchTitle = savedInstance.getString(KEY_TITLE);
            searchArgs = savedInstance.getBundle(KEY_ARGU);
            handler.postDelayed(new SearchRunnable(this), 800);
            moreDialogShown = savedInstance.getBoolean(KEY_MORE_DIALOG);
            keyboardShown = savedInstance.getBoolean(KEY_KEYBOARD);
            // Any pending keyboard message is removed first, so only one reopen is queued, 500 ms
            // later.
            if (keyboardShown) {
                handler.removeMessages(MSG_SHOW_KEYBOARD);
                handler.sendEmptyMessageDelayed(MSG_SHOW_KEYBOARD, 500);
            }

            // Same pattern for the unfollow confirmation dialog: one MSG_SHOW_DESTROY_DIALOG
            // message, 500 ms later.
            destroyDialogShown = savedInstance.getBoolean(KEY_DESTROY_TOPIC_DIALOG);
            if(destroyDialogShown){
                handler.removeMessages(MSG_SHOW_DESTROY_DIALOG);
                handler.sendEmptyMessageDelayed(MSG_SHOW_DESTROY_DIALOG, 500);
            }
        } else {
            // Fresh start: select my topics and fetch them from the network.
            myTopicRadio.setChecked(true);
            loadMyTopics();
            initialized = false;
        }
        super.onActivityCreated(savedInstance);
    }

    private void bindViews(){
        View root = getView();
        // setLayerType exists only from API 11, which is why the check is against GINGERBREAD_MR1
        // (API 10).
        if(Build.VERSION_CODES.GINGERBREAD_MR1 < Build.VERSION.SDK_INT){
            root.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        topicGroup = (TopicButtonGroup) root.findViewById(R.id.topic_container);
        topicGroup.setCallback(this);
        myTopicRadio = (RadioButton) root.findViewById(R.id.search_mytopic);
        myTopicRadio.setOnClickListener(this);
        myTopicRadio.setOnCheckedChangeListener(myTopicCheckListener);

        searchEditText = (EditText) root.findViewById(R.id.search_searchframe);
        searchEditText.setOnClickListener(this);
        searchEditText.setOnEditorActionListener(new SearchEditorActionListener(this));

        titleAnimator = (ViewAnimator) root.findViewById(R.id.search_title_content);
        searchWeiboButton = (Button) root.findViewById(R.id.search_weibo);
        searchWeiboButton.setOnClickListener(this);
        searchPersonButton = (Button) root.findViewById(R.id.search_person);
        searchPersonButton.setOnClickListener(this);
        attOrNotButton = (Button) root.findViewById(R.id.btn_att_or_not);
        sayButton = (Button) root.findViewById(R.id.btn_say_sth);
        topicTitleView = (TextView) root.findViewById(R.id.tv_topic_title);
        root.findViewById(R.id.more_topic).setOnClickListener(this);
        // Touches on the root reach onTouch, which hides the keyboard and returns false so the
        // event continues.
        root.setOnTouchListener(this);
    }

    @Override
    protected void registerActions(IntentFilter filter){
        super.registerActions(filter);
        // Adds ACTION_UPDATE_TIMELINE_NET to the base actions; onTimelineNetUpdate handles the
        // refresh.
        filter.addAction(ACTION_UPDATE_TIMELINE_NET);
    }

    private void loadMyTopics(){
        // Requests page 1 with 25 topics for the current uid. Success arrives in onRequestResult
        // as REQUEST_MY_TOPICS, and failure arrives in handleError, which empties topics.
        weibo.fetchTopicList(REQUEST_MY_TOPICS, getListener(), weibo.getAccount().getUid(), 1, true, 25);
    }

    void handleSearchMessage(Message message){
        // message.obj must be a non-null String. A new keyword (or no title yet) is stored under
        // "q" and loads a new results fragment. Repeating the current title only refreshes the
        // header: with title "abc", "abc" reuses the list while "abd" replaces it.
        final String keyword = (String) message.obj;
        if (searchTitle == null || !keyword.equals(searchTitle)) {
            searchArgs.putString(FragmentMainBlockSearch.KEY_QUERY, keyword);
            applyQuery(keyword);
            replaceFragmentInContainer(FragmentSearchStatus.class, R.id.search_list, searchArgs);
        } else {
            applyQuery(searchTitle);
        }

        // The keyboard is hidden whether or not the list was replaced.
        WeiboUtils.setKeyboardVisible(weibo, searchEditText, false);
    }

    void applyQuery(String query){
        // An empty or null query hides the follow and say buttons, clears the title and removes
        // the results list. A non-empty one shows follow or unfollow depending on whether it is
        // already a followed topic.
        if (TextUtils.isEmpty(query)) {
            attOrNotButton.setVisibility(View.INVISIBLE);
            sayButton.setVisibility(View.INVISIBLE);
            searchTitle = query;
            topicTitleView.setText(query);
            removeFragment(R.id.search_list);
        } else {
            if (isTopicInList(query)) {
                showDestroyFriendship();
            } else {
                showCreateFriendship();
            }
            searchTitle = query;
            topicTitleView.setText(searchTitle);
            // The say button gets its click listener here rather than in bindViews, so it has none
            // until a non-empty query has been applied.
            sayButton.setOnClickListener(this);
            sayButton.setVisibility(View.VISIBLE);
        }
    }

    private boolean isTopicInList(String searchTitle){
        // Matching ignores case: "Android" counts as the followed topic "android".
        List topicNames = extractHotwords(topics);
        for (String topicName : (List<String>) topicNames) {
            if (searchTitle.equalsIgnoreCase(topicName)) {
                return true;
            }
        }
        return false;
    }

    private void showCreateFriendship(){
        attOrNotButton.setText(R.string.profile_create_friendship);
        attOrNotButton.setOnClickListener(createFriendListener);
        attOrNotButton.setVisibility(View.VISIBLE);
    }

    private void showDestroyFriendship(){
        attOrNotButton.setText(R.string.profile_destroy_friendship);
        attOrNotButton.setOnClickListener(destroyFriendListener);
        attOrNotButton.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onTimelineNetUpdate(){
        // In search mode the search is rerun by clicking whichever search button is checked. This
        // needs searchWeiboButton to be a Checkable widget, or the cast throws, and it goes
        // through onClick, which ignores an empty search box.
        if (modeMyTopics) {
            loadMyTopics();
        } else if (((Checkable) searchWeiboButton).isChecked()) {
            searchWeiboButton.performClick();
        } else {
            searchPersonButton.performClick();
        }
    }

    @Override
    public void onPause(){
        // Dialog visibility is captured at pause so onSaveInstanceState saves what was on screen
        // then; keyboard visibility, by contrast, is read live when saving.
        destroyDialogShown = isDestroyDialogVisible();
        moreDialogShown = isMoreDialogVisible();
        WeiboUtils.setKeyboardVisible(weibo, searchEditText, false);
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState){
        // The cast throws ClassCastException if the list from TopicList is not Serializable.
        outState.putSerializable(KEY_TOPICS, (Serializable) topics);
        outState.putString(KEY_TITLE, searchTitle);
        outState.putBoolean(KEY_MODE, modeMyTopics);
        outState.putBoolean(KEY_MORE_DIALOG, moreDialogShown);
        outState.putBoolean(KEY_DESTROY_TOPIC_DIALOG, destroyDialogShown);
        outState.putBoolean(KEY_KEYBOARD, WeiboUtils.isKeyboardVisible(getActivity(), searchEditText));
        outState.putBundle(KEY_ARGU, searchArgs);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()) {
            case R.id.search_mytopic: {
                // Clears the search box and redraws the topic buttons with the current title
                // selected.
                myTopicRadio.setChecked(true);
                searchEditText.setText("");
                topicGroup.setTopics(extractHotwords(topics), searchTitle);
                break;
            }
            case R.id.search_searchframe: {
                // Unchecks my topics and schedules the keyboard 500 ms later, replacing any
                // pending request. Focus is cleared and then requested again, and the header is
                // refreshed without touching the results list.
                myTopicRadio.setChecked(false);
                handler.removeMessages(MSG_SHOW_KEYBOARD);
                Message message = new Message();
                message.what = MSG_SHOW_KEYBOARD;
                handler.sendMessageDelayed(message, 500);
                searchEditText.clearFocus();
                searchEditText.requestFocus();
                applyQueryState(searchTitle);
                break;
            }
            case R.id.search_weibo: {
                // Empty trimmed text is ignored. Pending weibo searches are removed before
                // posting, so clicks at 0 s and 0.4 s yield one message at 1.4 s.
                final String query = searchEditText.getText().toString().trim();
                if (query.length() != 0) {
                    handler.removeMessages(MSG_SEARCH_WEIBO);
                    Message message = new Message();
                    message.obj = query;
                    message.what = MSG_SEARCH_WEIBO;
                    handler.sendMessageDelayed(message, 1000);
                }
                break;
            }
            case R.id.search_person: {
                // Uses its own message code, so a person search does not cancel a pending weibo
                // search, and the reverse holds too.
                final String person = searchEditText.getText().toString().trim();
                if (person.length() != 0) {
                    handler.removeMessages(MSG_SEARCH_PERSON);
                    Message message = new Message();
                    message.obj = person;
                    message.what = MSG_SEARCH_PERSON;
                    handler.sendMessageDelayed(message, 1000);
                }
                break;
            }
            case R.id.more_topic:
                showMoreDialog();
                break;
            case R.id.btn_say_sth:
                // Opens the editor prefilled with the last searched keyword wrapped in hashes, for
                // example "news" becomes "#news#"; it reads searchArgs, not searchTitle.
                final Intent intent = new Intent(getActivity(), ActivityInitTextEdit.class);
                intent.putExtra("EXTRA_INIT_TEXT"
                                , "#" + this.searchArgs.getString(KEY_QUERY) + "#");
                startActivity(intent);
                break;
        }
    }

    /**
     * Same as applyQuery, except the empty case leaves the results list in place, so tapping the
     * search box does not drop the current results.
     */
    private void applyQueryState(String query){
        if (TextUtils.isEmpty(query)) {
            attOrNotButton.setVisibility(View.INVISIBLE);
            sayButton.setVisibility(View.INVISIBLE);
            searchTitle = query;
            topicTitleView.setText(query);
        } else {
            if (isTopicInList(query)) {
                showDestroyFriendship();
            } else {
                showCreateFriendship();
            }
            searchTitle = query;
            topicTitleView.setText(searchTitle);
            sayButton.setOnClickListener(this);
            sayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event){
        final int id = v.getId();
        // Touches on the search frame show the keyboard and are consumed. Any other view hides the
        // keyboard and returns false so its own handling still runs.
        final boolean consumed = true;
        switch (id) {
            case R.id.search_searchframe:
                myTopicRadio.setChecked(false);
                WeiboUtils.setKeyboardVisible(weibo, searchEditText, true);
                break;
            default:
                WeiboUtils.setKeyboardVisible(weibo, searchEditText, false);
                return false;
        }
        return consumed;
    }

    @Override
    public void onRequestResult(int requestCode, Object result){
        switch (requestCode) {
            // The new Topic's hotword is overwritten with searchTitle before it is added to both
            // topics and the buttons, so later case-insensitive lookups by title find it.
            case REQUEST_CREATE_TOPIC:
                if (result instanceof Topic) {
                    final Topic topic = (Topic) result;
                    topic.setHotword(searchTitle);
                    topics.add(topic);
                    topicGroup.addTopic(searchTitle);
                    showDestroyFriendship();
                }
                break;
            case REQUEST_FRIENDSHIP_CHANGE:
                // In my-topics mode the whole list is refetched. Otherwise only entries matching
                // searchTitle are dropped locally and the button flips back to follow.
                if (result instanceof Result) {
                    if (modeMyTopics) {
                        weibo.fetchTopicList(REQUEST_MY_TOPICS, getListener(), weibo.getAccount().getUid(), 1, true, 25);
                    } else {
                        removeTopic(searchTitle);
                        topicGroup.removeTopic(searchTitle);
                        showCreateFriendship();
                    }
                }
                break;
            case REQUEST_MY_TOPICS:
                if (result instanceof TopicList) {
                    // The fetched list replaces topics. An empty result runs applyQuery(null),
                    // which hides the buttons, clears the title and removes the results list.
                    topics.clear();
                    topics =  ((TopicList)result).getTopicList();
                    if(0 == topics.size()) {
                        applyQuery(null);
                    }
                    topicGroup.setTopics(extractHotwords(topics), searchTitle);
                }
                break;
        }
    }

    private void removeTopic(String topicName){
        // Removes every entry whose hotword equals topicName ignoring case, so duplicates go too;
        // Iterator.remove avoids a ConcurrentModificationException.
        final Iterator iterator = topics.iterator();
        while (iterator.hasNext()) {
            final Topic topic = (Topic) iterator.next();
            if (topicName.equalsIgnoreCase(topic.getHotword())) {
                iterator.remove();
            }
        }
    }

    List extractHotwords(List topics){
        // Names keep the order of topics, so index i here matches topics index i;
        // onListOptionSelected relies on that.
        final List names = new ArrayList(0);
        for (Topic topic : (List<Topic>) topics) {
            names.add(topic.getHotword());
        }
        return names;
    }

    @Override
    public void handleError(int requestCode, Throwable error){
        // A failed topic load empties the list without a message; every other request shows the
        // error.
        error.printStackTrace();
        super.handleError(requestCode, error);
        switch (requestCode) {
            case REQUEST_MY_TOPICS:
                topics.clear();
                break;
            default:
                WeiboUtils.showError(getActivity(), error);
                break;
        }
    }

    @Override
    public boolean handleMessage(Message message){
        // Only MSG_MORE_OPTIONS is handled here: message.obj is treated as a keyword, and then the
        // more dialog is reopened if it was open. Returning false lets the Handler's own
        // handleMessage run as well.
        switch (message.what) {
            case MSG_MORE_OPTIONS:
                handleSearchMessage(message);
                if (moreDialogShown) {
                    showMoreDialog();
                }
                break;

        }
        return false;
    }

    private void showMoreDialog(){
        // If topicGroup has no extra topics a toast is shown instead of an empty dialog.
        moreTopicNames =
                (String[]) topicGroup.getExtraTopics().toArray(new String[topicGroup.getExtraTopics().size()]);
        if (moreTopicNames.length == 0) {
            weibo.showToastRes(R.string.no_more_topic);
        } else {
            showMoreOptions();
        }
    }

    private void showMoreOptions(){
        // The dialog is created once, keeping its first title, and only its options are refreshed
        // on each show.
        dialogShowing = true;
        if (moreOptionsDialog == null) {
            moreOptionsDialog =
                    new SinaListOptionsDialog(getString(R.string.more_topic_title), moreTopicNames, MSG_MORE_OPTIONS);
        }

        moreOptionsDialog.setOptions(moreTopicNames);
        moreOptionsDialog.show(getFragmentManager(), "");
    }

    private boolean isMoreDialogVisible(){
        if (moreOptionsDialog != null) {
            return moreOptionsDialog.isVisible();
        }
        return false;
    }

    final void showDestroyDialog(){
        // Built once and reused; a confirm arrives in onPositiveButtonClick with
        // DESTROY_FRIENDSHIP_DIALOG.
        dialogShowing = true;
        if(destroyDialog == null){
            destroyDialog = new SinaAlertDialog(getString(R.string.destroy_friendship_confirm)
                                         , DESTROY_FRIENDSHIP_DIALOG);
        }
        destroyDialog.show(getFragmentManager(), "");
    }

    private boolean isDestroyDialogVisible(){
        return (destroyDialog == null) ? false : destroyDialog.isVisible();
    }

    @Override
    public void onNegativeButtonClick(int id){
        AppLog.e("search onNegativeButtonClick id = " + id);
    }

    @Override
    public void onPositiveButtonClick(int id){
        AppLog.e("search onPositiveButtonClick id = " + id);
        if(id == DESTROY_FRIENDSHIP_DIALOG){
            // An empty trend id means no topic matches the title, so no request is sent; success
            // arrives as REQUEST_FRIENDSHIP_CHANGE.
            final String trendId = findTrendId(searchTitle);
            if(!TextUtils.isEmpty(trendId)){
                weibo.destroyTopic(REQUEST_FRIENDSHIP_CHANGE, getListener(), trendId);
            }
        }
    }

    /**
     * @Title: findTrendId
     * @Description: 根据话题名字查找话题id
     * @param topicName
     * @return String    返回类型
     */
    private String findTrendId(String topicName){
        // The first case-insensitive match wins; "" is returned when none matches.
        for(Topic topic : (List<Topic>)topics){
            if(topicName.equalsIgnoreCase(topic.getHotword())){
                return topic.getTrend_id();
            }
        }
        return "";
    }

    @Override
    public boolean hasOpenDialog(){
        return dialogShowing;
    }

    @Override
    public void onDialogDismissed(){
        dialogShowing = false;
    }

    @Override
    public void onListOptionSelected(int dialogId, int position){
        switch (dialogId) {
            case MSG_MORE_OPTIONS:
                // The code assumes the extra topics start at topics index getButtonCount() - 1.
                // With 4 buttons, position 0 maps to index 3, and that topic is then moved to the
                // front of topics.
                String hotword = moreTopicNames[position];
                topicGroup.selectTopic(0, hotword);
                final Topic topic =(Topic) topics.get(position + topicGroup.getButtonCount() - 1);
                topics.remove(topic);
                topics.add(0 , topic);
                break;
        }
    }

}
