/*
 * Builds and drives a popup list for the edit screen: recently used topics first, then a header
 * row, then the current hourly hot topics. The constructor starts two requests through the
 * application object, a hot-topic fetch and a load of the saved recent list, and both answers
 * arrive in onResult. onResult rebuilds the shared allData list through combine and refreshes
 * AddTopicAdapter. Picking a row dismisses the popup and hands the topic to the ITopicAppendMsg
 * listener, which must be set before any click. New recent topics go through initRecentlyTopic,
 * which caps the list and writes it back to a per-user file.
 */
package com.sina.weibotab.edit;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sina.debug.Log;
import com.sina.weibosdk.entity.HotTopicList;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogFactory;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the callback for its own fetch, load and save requests, telling the answers apart by
 * request id, and as the state holder that the edit activity saves and restores.
 */
public class TopicPopupWindowHelper implements Callback, AbstractBaseEditActivity.IStateRestore {
    public static final String TOPIC = "#请插入话题名称#";

    /**
     * Sentinel entry placed between the recent and hot topics in allData; any entry equal to it is
     * drawn as the hot-topic header and ignored on click.
     */
    public static final String DIVIDER = "hot";

    View view = null;
    private PopupWindow mPopupWindow;

    private Weibo weibo;
    private List<String> recentlyData = new ArrayList<String>();
    private List<String> hotData = new ArrayList<String>();
    /**
     * Holds recentlyData, then DIVIDER, then hotData, rebuilt by combine. The adapter holds this
     * same list object, so combine clears and refills it rather than replacing it; only
     * restoreState swaps in a new list, and it hands that list to the adapter.
     */
    private List<String> allData = new ArrayList<String>();

    private AddTopicAdapter mRecentAdapter;
    private TextView feak;

    private ListView recentlyList;
    private ITopicAppendMsg mTopicAppendListener;

    protected Log log = LogFactory.getInstance(2);
    private boolean isValidate = false;

    /**
     * Upper bound on the size of recentlyData, enforced by initRecentlyTopic.
     */
    private static final int dataMaxLength = 5;
    private static final String TOPICDIRPATH = "topic";
    private static final String TOPICFILEPATH = "topic.dat";
    private File mTopicFile;

    /**
     * Request ids passed with each call on Weibo so that onResult and onError can tell which
     * answer arrived.
     */
    private static final int GET_HOT_TOPIC_HOURLY = 0x66;
    private static final int OPT_SAVE_TOPIC_DATA = 0x64;
    private static final int OPT_RESTORE_TOPIC_DATA = 0x65;

    private static final String KEY_PARCEL_TOPIC_DATA = "key_parcel_topic_data";

    /**
     * Popup size in dip, converted to pixels in the constructor; adjustRecover restores this same
     * width and height.
     */
    private static final int mPopupWindowHeight = 350;
    private static final int mPopupWindowWidth = 330;

    /**
     * getApplicationContext must return a Weibo instance, or the cast below throws
     * ClassCastException. The layout is inflated here but is attached to the popup only later, in
     * initView, once the hot-topic request answers.
     */
    public TopicPopupWindowHelper(Context context) {
        isValidate = true;
        mTopicFile = context.getCacheDir();
        mPopupWindow = new PopupWindow(context);
        mPopupWindow.setWidth(WeiboUtils.dipToPx(context, mPopupWindowWidth));
        mPopupWindow.setHeight(WeiboUtils.dipToPx(context, mPopupWindowHeight));
        mRecentAdapter = new AddTopicAdapter(context);
        weibo = (Weibo) context.getApplicationContext();
        view = LayoutInflater.from(context).inflate(R.layout.view_add_topic, null);
        // The answer comes back to onResult or onError under GET_HOT_TOPIC_HOURLY.
        weibo.fetchHourlyTopicList(GET_HOT_TOPIC_HOURLY, this, false, 10);
        // Loads the saved recent list for the current user; in onResult the answer replaces
        // recentlyData.
        getRecentlyData();
    }

    /**
     * Attaches the inflated layout and wires the row clicks. It is called from both the success
     * and the error path of the hot-topic fetch, so the popup gets its content whether or not the
     * fetch worked.
     */
    private void initView(View view) {
        mPopupWindow.setContentView(view);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);

        feak = (TextView) view.findViewById(R.id.feak);
        feak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = null;
                // Passes a null topic to the listener before dismissing, so the listener has to
                // accept null.
                mTopicAppendListener.appendTopicText(s);
                mPopupWindow.dismiss();
            }
        });

        recentlyList = (ListView) view.findViewById(R.id.current_content);
        recentlyList.setFocusable(true);
        recentlyList.setFocusableInTouchMode(true);
        recentlyList.setClickable(true);
        // The adapter is also the item click listener, so row picks are handled in
        // AddTopicAdapter.onItemClick.
        recentlyList.setAdapter(mRecentAdapter);
        recentlyList.setOnItemClickListener(mRecentAdapter);
    }

    public void show(View v) {
        // A background drawable is set before showing because PopupWindow needs one for outside
        // touches to dismiss it.
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
        mPopupWindow.setBackgroundDrawable(dw);
        // Offsets are given in dip and applied by showAsDropDown relative to the anchor's
        // bottom-left corner. The negative values open the popup up and to the left of v.
        int x = WeiboUtils.dipToPx(weibo, -320);
        int y = WeiboUtils.dipToPx(weibo, -220);
        mPopupWindow.showAsDropDown(v, x, y);
    }

    public void hide() {
        mPopupWindow.dismiss();
    }

    public void update() {
        mPopupWindow.update();
    }

    public boolean isActive() {
        return mPopupWindow.isShowing();
    }

    /**
     * Keeps the same anchor offsets and width but shrinks the height to 300 dip instead of 350;
     * adjustRecover undoes this.
     */
    public void adjust(View v) {
        int x = WeiboUtils.dipToPx(weibo, -320);
        int y = WeiboUtils.dipToPx(weibo, -220);
        int width = WeiboUtils.dipToPx(weibo, 330);
        int height = WeiboUtils.dipToPx(weibo, 300);
        mPopupWindow.update(v, x, y, width, height);
    }

    public void adjustRecover(View v) {
        int x = WeiboUtils.dipToPx(weibo, -320);
        int y = WeiboUtils.dipToPx(weibo, -220);
        int width = WeiboUtils.dipToPx(weibo, 330);
        int height = WeiboUtils.dipToPx(weibo, 350);
        mPopupWindow.update(v, x, y, width, height);
    }

    /**
     * Appends a topic to the recent list, which is ordered oldest first, unless the topic is
     * already there. A duplicate changes nothing and is not saved again.
     */
    public void initRecentlyTopic(String topic) {
        int size = recentlyData.size();
        if (!recentlyData.contains(topic)) {

            // Drops the oldest entries so the list holds dataMaxLength items after the add. With
            // size 5 the loop runs only for i = 0 and removes one item; with size 6 it removes
            // two, leaving 4 before the new topic makes 5.
            if (size >= dataMaxLength) {
                for (int i = 0; i <= size - dataMaxLength; i++) {
                    recentlyData.remove(0);
                }
            }
            recentlyData.add(topic);
            // Persists the new list, then rebuilds allData so the popup shows the change at once.
            saveRecentlyData(recentlyData);
            combine();
            mRecentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * With two recent and three hot topics, allData holds six entries and the header sits at
     * position 2.
     */
    private void combine() {
        allData.clear();
        allData.addAll(recentlyData);
        allData.add(DIVIDER);
        allData.addAll(hotData);
        mRecentAdapter.setData(allData);
    }

    /**
     * Builds the per-account file path for recent topics, for example
     * cacheDir/account/12345/topic/topic.dat. The uid is "default" when there is no current user.
     */
    public String generateTopicPath() {
        String uid = "default";
        if (weibo.getCurrentUser() != null) {
            uid = weibo.getCurrentUser().getUid();
        }
        return new StringBuilder().append(mTopicFile).append("/account/").append(uid).append("/").append(TOPICDIRPATH)
                .append("/").append(TOPICFILEPATH).toString();
    }

    /**
     * Adapter over allData that draws DIVIDER as a header row and every other entry as a plain
     * topic row, and also handles row clicks.
     */
    public class AddTopicAdapter extends BaseAdapter implements AdapterView.OnItemClickListener {

        private List<String> data;
        private LayoutInflater inflater;
        private Resources resources;

        class ViewHolder {
            TextView text;
        }

        public AddTopicAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.resources = context.getResources();
        }

        @Override
        public int getCount() {
            // The list is empty until setData is first called, which happens only through combine
            // or restoreState.
            return data == null ? 0 : data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the topic; onItemClick reads the topic from data
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are recycled through the ViewHolder tag. Both branches below therefore set
            // gravity, background, layout params, colour and text, because a reused view may come
            // from the other kind of row.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.view_add_topic_item, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.add_topic_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            String value = data.get(position);
            if (value.equals(DIVIDER)) {
                holder.text.setGravity(Gravity.CENTER_VERTICAL);
                Drawable drawable = resources.getDrawable(R.drawable.bg_popup_title);
                holder.text.setBackgroundDrawable(drawable);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                holder.text.setLayoutParams(lp);
                holder.text.setTextColor(0xFFFFFFFF);
                holder.text.setPadding(20, 0, 0, 0);
                holder.text.setText(R.string.hot_topic);
            } else {
                holder.text.setGravity(Gravity.CENTER_VERTICAL);
                holder.text.setBackgroundColor(0XFFFFFFFF);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                        WeiboUtils.dipToPx(weibo, 44));
                holder.text.setLayoutParams(lp);
                holder.text.setTextColor(0XFF000000);
                holder.text.setText(value);
            }
            return convertView;
        }

        public void setData(List<String> data) {
            this.data = data;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // A click on the header row does nothing. Any other row dismisses the popup before
            // passing its text to the listener.
            String value = data.get(position);
            if (!value.equals(DIVIDER)) {
                mPopupWindow.dismiss();
                mTopicAppendListener.appendTopicText(value);
            }
        }
    }

    /**
     * Implemented by the edit screen to receive the chosen topic text.
     */
    interface ITopicAppendMsg {
        public void appendTopicText(String topic);
    }

    public void setmTopicAppendListener(ITopicAppendMsg mTopicAppendListener) {
        this.mTopicAppendListener = mTopicAppendListener;
    }

    @Override
    public boolean isEnabled() {
        // True from construction until destoryState runs.
        return isValidate;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onResult(int id, Object result) {
        // Each hot topic name is wrapped in '#' characters, so a topic named abc is listed as
        // #abc#. The whole hot list is replaced, not merged.
        if (id == GET_HOT_TOPIC_HOURLY) {
            HotTopicList resultMap = (HotTopicList) (result);
            List<HotTopicList.HotTopic> resultList = resultMap.getHotTopicList();
            synchronized (hotData) {
                hotData.clear();
                for (HotTopicList.HotTopic resultValue : resultList) {
                    hotData.add("#" + resultValue.getName() + "#");
                }
            }
            // The content view is attached here, then the combined list is refilled and shown.
            initView(view);
            combine();
            mRecentAdapter.notifyDataSetChanged();
        } else if (id == OPT_SAVE_TOPIC_DATA) {
            // nothing to do once the data is saved
        } else if (id == OPT_RESTORE_TOPIC_DATA) {
            // Replaces recentlyData with the loaded list; the result must be an ArrayList of
            // strings or the cast throws.
            recentlyData = (ArrayList<String>) result;
            combine();
            mRecentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onError(int id, Throwable throwable) {
        // A failed fetch still attaches the view and rebuilds the list with whatever hotData
        // holds, so the recent topics and the header stay available.
        if (id == GET_HOT_TOPIC_HOURLY) {
            initView(view);
            combine();
            mRecentAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void saveState(Bundle outState) {
        // Saves the combined list, header included, so restoreState can show it without a refetch.
        // recentlyData and hotData are not saved on their own.
        outState.putStringArrayList(KEY_PARCEL_TOPIC_DATA, (ArrayList<String>) allData);
    }

    @Override
    public void restoreState(Bundle savedState) {
        // Replaces allData with the saved list and points the adapter at it; a later combine
        // clears and refills this new list.
        allData = savedState.getStringArrayList(KEY_PARCEL_TOPIC_DATA);
        mRecentAdapter.setData(allData);
        mRecentAdapter.notifyDataSetChanged();
    }

    @Override
    public void destoryState() {
        // After this call isEnabled reports false, and an open popup is dismissed.
        isValidate = false;
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public void saveRecentlyData(List<String> data) {
        // Completion is reported to onResult under OPT_SAVE_TOPIC_DATA, which ignores it.
        weibo.saveListToFile(OPT_SAVE_TOPIC_DATA, this, data, generateTopicPath());
    }

    public void getRecentlyData() {
        weibo.loadListFromFile(OPT_RESTORE_TOPIC_DATA, this, generateTopicPath());
    }

}
