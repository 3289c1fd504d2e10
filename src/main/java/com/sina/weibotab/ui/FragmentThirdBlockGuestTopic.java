/*
 * Shows the statuses found by a search for the topic string passed in the "topic" argument, as a
 * pull-to-refresh list. On first creation it shows the refresh indicator and requests the first
 * page; after recreation it refills the adapter from the list saved under STATUS_LIST_KEY instead.
 * Pulling down reloads the first page and replaces the list, and pulling up asks for the next page
 * and appends it. The page counter is shared by requestNextPage, onRequestResult and handleError.
 * Taps on an item open a map, profile, status detail or image browser.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;

import java.io.Serializable;
import java.util.List;

public class FragmentThirdBlockGuestTopic extends
        AbstractThirdBlockFragment implements PullToRefreshListContent, StatusItemCallback {
    /**
     * Returned as the image request code; it matches neither page request id, so image results
     * sent to the same listener fall to the default branch of onRequestResult.
     */
    private static final int BLOCK_TYPE = 200;
    /**
     * The two request ids let onRequestResult and handleError tell a first-page response from a
     * next-page response.
     */
    private static final int FIRST_PAGE_REQUEST = 100;
    private static final int NEXT_PAGE_REQUEST = 101;
    private static final String STATUS_LIST_KEY = "status_list";
    private Weibo weiboApp;
    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ListDataAdapter adapter;
    /**
     * The last page asked for by requestNextPage, which increments it before sending; a failed
     * next-page request rolls it back, and a first-page result resets it to 1.
     */
    private int page = 1;

    private String topic;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_thirdblock_guest_topic;
    }

    @Override
    public int getImageRequestCode() {
        return BLOCK_TYPE;
    }

    @Override
    public Callback getImageCallback() {
        return getListener();
    }

    @Override
    public void onActivityCreated(Bundle state) {
        Bundle args = getArguments();
        // The topic is assigned inside the condition; when it is missing the block is popped, but
        // execution continues after popBackStackOnUpdate with a null topic.
        if (args == null || (topic = args.getString("topic")) == null) {
            popBackStackOnUpdate();
        }
        AppLog.e("topic topic = " + topic);

        weiboApp = (Weibo) getActivity().getApplicationContext();

        final TextView titleText = (TextView) getView().findViewById(R.id.titleText);
        titleText.setText(topic);

        refreshListView = (PullToRefreshListView) getView().findViewById(R.id.list_topics);
        listView = refreshListView.getRefreshableView();
        listView.setOnTouchListener(this);
        refreshListView.setOnRefreshListener(this);

        adapter = new StatusListAdapter(weiboApp, this);
        listView.setAdapter(adapter);

        // A recreated fragment restores its items from the saved list without a network call; only
        // a fresh one starts a search.
        if (state != null) {
            @SuppressWarnings("unchecked")
            List<com.sina.weibosdk.entity.Status> statuses
                    = (List<com.sina.weibosdk.entity.Status>) state
                    .getSerializable(STATUS_LIST_KEY);
            adapter.addAll(statuses);
        } else {
            // The indicator stays on until onRequestResult or handleError calls onRefreshComplete.
            refreshListView.setRefreshing();
            requestFirstPage();
        }

        super.onActivityCreated(state);
    }

    @Override
    protected void handleError(int requestId, Throwable error) {
        super.handleError(requestId, error);
        // Only a failed next-page request undoes the increment: page 2 fails back to 1, so the
        // next pull asks for page 2 again, and the page > 1 check keeps it at 1 or above.
        if (requestId == NEXT_PAGE_REQUEST && page > 1) {
            page--;
        }
        // Both page requests stop the refresh indicator; failures for other ids leave it as it is.
        switch (requestId) {
            case FIRST_PAGE_REQUEST:
            case NEXT_PAGE_REQUEST:
                refreshListView.onRefreshComplete();
                break;
        }

    }

    @Override
    public void onGeoClick(Geo geo) {
        Bundle args = new Bundle();
        args.putSerializable("geo", geo);
        this.replaceThirdBlock(FragmentThirdBlockMap.class, args, "", false);
    }

    @Override
    public void onRepostClick(Status status) {
        // Opens the image browser activity with the image URLs of the tapped status.
        Intent intent = new Intent();
        intent.putExtra("urls", WeiboUtils.getImageUrls(status));
        intent.setClass(getActivity(), ActivityImageBrowser.class);
        startActivity(intent);
    }

    @Override
    public void onUserClick(UserInfo user) {
        Bundle args = new Bundle();
        args.putSerializable("userinfo", user);
        // The user id is passed as the tag of the new block.
        this.replaceThirdBlock(FragmentThirdBlockProfile.class, args, user.getId(), false);
    }

    @Override
    public void onPullStart() {
        this.requestFirstPage();
    }

    @Override
    public void onPullEnd() {
        this.requestNextPage();
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The cast needs the copy returned by getItemsCopy to be a Serializable list.
        state.putSerializable(STATUS_LIST_KEY, (Serializable) this.adapter.getItemsCopy());
        super.onSaveInstanceState(state);
    }

    @Override
    public void onStatusClick(Status status) {
        Bundle args = new Bundle();
        args.putSerializable("status", status);
        this.replaceThirdBlock(FragmentThirdBlockDetailWeibo.class, args, status.getId(), false);

    }

    @Override
    protected void onRequestResult(int id, Object obj) {
        switch (id) {
            case FIRST_PAGE_REQUEST:
            case NEXT_PAGE_REQUEST: {
                refreshListView.onRefreshComplete();

                // a fresh first page replaces whatever was loaded before
                if (id == FIRST_PAGE_REQUEST) {
                    adapter.clear();
                    page = 1;
                }

                // A result can be either a StatusList or a HotStatusList; any other object leaves
                // statusList null, and that null is passed to addAll.
                List<Status> statusList = null;
                if (obj instanceof StatusList) {
                    statusList = ((StatusList) obj).getStatusList();
                } else if (obj instanceof HotStatusList) {
                    statusList = ((HotStatusList) obj).getStatusList();
                }

                AppLog.e("topic statusList = " + statusList);
                adapter.addAll(statusList);
            }
            break;

            default:
                break;
        }
    }

    private void requestFirstPage() {
        // The SDK is set up with the default user before every search, and the first page is asked
        // for with 0 as its page value and 25 items.
        weiboApp.initSdkWithUser(weiboApp.createDefaultUser());
        weiboApp.searchStatuses(FIRST_PAGE_REQUEST, getListener(), topic, 0,
                25);
    }

    private void requestNextPage() {
        weiboApp.initSdkWithUser(weiboApp.createDefaultUser());
        // The pre-increment sends the advanced value: page 1 becomes 2 and page 2 is requested.
        weiboApp.searchStatuses(NEXT_PAGE_REQUEST, getListener(), topic,
                ++page, 25);
    }


}
