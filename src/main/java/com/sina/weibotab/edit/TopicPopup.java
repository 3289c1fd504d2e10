/*
 * Popup window listing topics to insert: up to five recently used ones, a header, then hot topics
 * fetched from the server. The constructor starts both the hot-topic request and the load of the
 * per-user recent-topics file. Their answers arrive through onResult or onError as MSG_HOT_TOPICS
 * or MSG_LOAD_TOPICS, and each rebuilds displayTopics and refreshes TopicAdapter. The popup gets
 * its content view only when the hot-topic request answers, whether it succeeds or fails.
 * Selections go from TopicAdapter or the hint view to the TopicSelectListener set through
 * setListener.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.log.Logger;
import com.sina.weibosdk.entity.HotTopicList;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TopicPopup implements StatefulEditor, Callback {
    /**
     * Package-visible so that TopicAdapter and TopicPopupDismissListener can close it.
     */
    PopupWindow popupWindow;

    /**
     * Must be set through setListener before the user taps, because TopicAdapter and
     * TopicPopupDismissListener call it directly.
     */
    TopicSelectListener listener;

    Weibo app;

    private TextView hintView;

    private ListView topicList;

    /**
     * Most recent last; addRecentTopic caps it at MAX_RECENT_TOPICS, and a finished file load
     * replaces it outright.
     */
    private List recentTopics = new ArrayList();

    private List hotTopics = new ArrayList(); // remote hot topics

    /**
     * Holds the recent topics, then HOT_TAG, then the hot topics; the same list object is handed
     * to the adapter.
     */
    private List displayTopics = new ArrayList();

    private static final int POPUP_WIDTH = 330;

    private static final int POPUP_HEIGHT = 350;

    /**
     * Inflated in the constructor but attached to the popup only by bindContentView.
     */
    View contentView = null;

    private File cacheDir;

    private TopicAdapter adapter;

    private static final int MAX_RECENT_TOPICS = 5;

    private static final String KEY_TOPIC_DATA = "key_parcel_topic_data";

    protected Logger logger = LogManager.getLogger(2);

    private static final int MSG_SAVE_TOPICS = 100;

    private static final int MSG_LOAD_TOPICS = 101;

    private static final int MSG_HOT_TOPICS = 102;

    /**
     * True from construction until release, and reported by isEnabled.
     */
    private boolean active = false;

    private static final String TOPIC_FILE_NAME = "topic.dat";

    private static final String TOPIC_DIR = "topic";

    /**
     * Marker entry in displayTopics for the hot-topic header; TopicAdapter draws it as a header
     * and ignores taps on it.
     */
    public static final String HOT_TAG = "hot";
    public static final String HINT_INSERT_TOPIC="#请插入话题名称#";
    
    public TopicPopup(Context ctx) {
        active = true;
        cacheDir = ctx.getCacheDir();
        popupWindow = new PopupWindow(ctx);
        // Size is given in dp and converted to pixels: 330 by 350 dp.
        popupWindow.setWidth(WeiboUtils.dipToPx(ctx, POPUP_WIDTH));
        popupWindow.setHeight(WeiboUtils.dipToPx(ctx, POPUP_HEIGHT));
        adapter = new TopicAdapter(this, ctx);
        app = (Weibo) ctx.getApplicationContext();

        contentView = LayoutInflater.from(ctx).inflate(R.layout.view_add_topic, null);
        // The reply arrives later in onResult or onError as MSG_HOT_TOPICS, and only then is the
        // content view bound.
        app.fetchHourlyTopicList(MSG_HOT_TOPICS, this, false, 10);
        // Reading the saved recent topics answers later as MSG_LOAD_TOPICS.
        loadTopics();
    }

    private void bindContentView(View contentView) {
        popupWindow.setContentView(contentView);

        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        hintView = (TextView) contentView.findViewById(R.id.feak);
        hintView.setOnClickListener(new TopicPopupDismissListener(this));

        topicList = (ListView) contentView.findViewById(R.id.current_content);
        topicList.setFocusable(true);
        topicList.setFocusableInTouchMode(true);
        topicList.setClickable(true);
        topicList.setAdapter(adapter);
        topicList.setOnItemClickListener(adapter);
    }

    public void show(View anchor) {
        // A ColorDrawable of 0x000000 has zero alpha, so the window background is transparent.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x000000));
        // Offsets of -320 dp and -220 dp move the popup left and up from its default drop-down
        // place under the anchor.
        int xOff = WeiboUtils.dipToPx(app, -320);
        int yOff = WeiboUtils.dipToPx(app, -220);
        popupWindow.showAsDropDown(anchor, xOff, yOff);
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public void refresh() {
        popupWindow.update();
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void updatePosition(View anchor) {
        int xOff = WeiboUtils.dipToPx(app, -320);
        int yOff = WeiboUtils.dipToPx(app, -220);
        int width = WeiboUtils.dipToPx(app, 330);
        // The height here is 300 dp, less than the 350 dp set in the constructor.
        int height = WeiboUtils.dipToPx(app, 300);
        popupWindow.update(anchor, xOff, yOff, width, height);
    }

    public void updatePositionDefault(View anchor) {
        // These values go to update as plain pixels with no dp conversion, unlike updatePosition.
        int xOff = -320;
        int yOff = -220;
        int width = 330;
        int height = 350;
        popupWindow.update(anchor, xOff, yOff, width, height);
    }

    public void addRecentTopic(String topic) {
        // Count is read before any removal; a topic already in the list is ignored and keeps its
        // place.
        int count = recentTopics.size();
        if (!recentTopics.contains(topic)) {
            if (count >= MAX_RECENT_TOPICS) {
                // Removes count - MAX_RECENT_TOPICS + 1 entries from the front so that the list
                // holds five after the add: with 5 entries one goes, with 7 three go.
                for (int i = 0; i <= count - MAX_RECENT_TOPICS; i++)
                    recentTopics.remove(0);
            }
            recentTopics.add(topic);
            // Writes the whole list to the per-user file; the save reply, MSG_SAVE_TOPICS, does
            // nothing.
            saveTopics(recentTopics);
            refreshDisplayList();
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshDisplayList() {
        // Example: recent [#a#] and hot [#b#, #c#] give [#a#, hot, #b#, #c#].
        displayTopics.clear();
        displayTopics.addAll(recentTopics);
        displayTopics.add(HOT_TAG);
        displayTopics.addAll(hotTopics);
        adapter.setItems(displayTopics);
    }

    public String getTopicFilePath() {
        // Without a current user the recent topics go to a shared "default" folder.
        String userId = app.getCurrentUser() != null ? app.getCurrentUser().getUid() : "default";
        StringBuilder sb = new StringBuilder();
        // Builds the path as cache dir, then account, the user id, topic and topic.dat, joined
        // with "/".
        sb.append(cacheDir).append("/account/").append(userId)
                .append("/").append(TOPIC_DIR).append("/").append(TOPIC_FILE_NAME);
        return sb.toString();
    }

    public void setListener(TopicSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isEnabled() {
        return active;
    }

    @Override
    public void onError(int msgId, Throwable error) {
        if (msgId == MSG_HOT_TOPICS) {
            // On a failed hot-topic fetch the content view is still bound, and hotTopics stays as
            // it was.
            bindContentView(contentView);
        }
    }

    @Override
    public void onResult(int msgId, Object params) {
        switch (msgId) {
            case MSG_HOT_TOPICS:
                List hotlist = ((HotTopicList) params).getHotTopicList();
                synchronized (hotTopics) {
                    hotTopics.clear();
                    for (Object obj : hotlist) {
                        HotTopicList.HotTopic topic = (HotTopicList.HotTopic) obj;
                        // Each name is wrapped in '#', so the name abc becomes #abc#.
                        String value = "#" + topic.getName() + "#";
                        hotTopics.add(value);
                    }
                }
                // Binding runs on every successful reply and attaches the same view and listeners
                // again.
                bindContentView(contentView);
                refreshDisplayList();
                adapter.notifyDataSetChanged();
                break;
            case MSG_SAVE_TOPICS:
                break;
            case MSG_LOAD_TOPICS:
                // The loaded list replaces recentTopics outright, and params must be an ArrayList
                // for the cast to succeed.
                recentTopics = (ArrayList) params;
                refreshDisplayList();
                adapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void saveState(Bundle state) {
        // The cast holds because displayTopics is an ArrayList both as first created and when it
        // comes from restoreState.
        state.putStringArrayList(KEY_TOPIC_DATA, (ArrayList) displayTopics);
    }

    @Override
    public void restoreState(Bundle state) {
        // Only the combined list comes back; recentTopics and hotTopics keep what they held, and
        // the next refreshDisplayList rebuilds from them.
        displayTopics = state.getStringArrayList(KEY_TOPIC_DATA);
        adapter.setItems(displayTopics);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void release() {
        // After release, isEnabled reports false.
        active = false;
        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }
    
    public void saveTopics(List topics) {
        // Asynchronous write, answered as MSG_SAVE_TOPICS, to the path from getTopicFilePath.
        app.saveListToFile(MSG_SAVE_TOPICS, this, topics, getTopicFilePath());
    }
    
    public void loadTopics() {
        app.loadListFromFile(MSG_LOAD_TOPICS, this, getTopicFilePath());
    }
}
