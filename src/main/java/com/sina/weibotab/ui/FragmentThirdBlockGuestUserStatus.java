/*
 * Lists the statuses of the user passed in the arguments, in a pull-to-refresh list. A fresh
 * fragment fetches the first page at once; a recreated one restores the list saved under
 * STATUS_LIST_KEY. onPullStart resets the page counter and reloads, onPullEnd appends the next
 * page, and handleError rolls the counter back when a next-page request fails. The image callback
 * shares the request listener, so image results arrive in onRequestResult under
 * CLEAR_CACHE_REQUEST and trigger a delayed adapter refresh.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sina.weibosdk.entity.Geo;
import com.sina.weibosdk.entity.HotStatusList;
import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.io.Serializable;
import java.util.List;

public class FragmentThirdBlockGuestUserStatus extends AbstractThirdBlockFragment implements
        PullToRefreshListContent, StatusItemCallback {

    private static final int FIRST_PAGE_REQUEST = 110;
    private static final int NEXT_PAGE_REQUEST = 111;
    /**
     * Used as the image request code; results carrying it go to adapter.notifyDelayed rather than
     * to the list.
     */
    private static final int CLEAR_CACHE_REQUEST = 112;
    private static final String STATUS_LIST_KEY = "status_list";

    private PullToRefreshListView refreshListView;
    private ListView listView;
    private ListDataAdapter adapter;
    /**
     * The page counter is set to 1 by onPullStart and advanced by onPullEnd before each next-page
     * fetch.
     */
    private int page = 1;
    /**
     * Null when there are no arguments; both pull handlers then send no request.
     */
    private UserInfo user;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedState) {
        // attachToRoot is false, so the container adds the view later.
        return inflater.inflate(R.layout.fragment_thirdblock_timeline_status, parent, false);
    }

    @Override
    public int getImageRequestCode() {
        return CLEAR_CACHE_REQUEST;
    }

    @Override
    public Callback getImageCallback() {
        return getListener();
    }

    @Override
    public void onActivityCreated(Bundle savedState) {
        final Bundle args = getArguments();
        if (args != null) {
            // The user is stored under the simple class name of UserInfo, not under "userinfo" as
            // onUserClick uses.
            user = (UserInfo) args.getSerializable(UserInfo.class.getSimpleName());
        }

        refreshListView = (PullToRefreshListView) getView().findViewById(R.id.list);
        listView = refreshListView.getRefreshableView();
        listView.setOnTouchListener(this);
        refreshListView.setOnRefreshListener(this);

        // The weibo field is not declared here and comes from the superclass.
        adapter = new StatusListAdapter(weibo, this);
        listView.setAdapter(adapter);

        if (savedState != null) {
            @SuppressWarnings("unchecked")
            List<com.sina.weibosdk.entity.Status> statuses =
                    (List<com.sina.weibosdk.entity.Status>) savedState
                            .getSerializable(STATUS_LIST_KEY);
            adapter.addAll(statuses);
        } else {
            refreshListView.setRefreshing();
            // The first load goes through the same path as a pull-down, which also resets page.
            onPullStart();
        }

        super.onActivityCreated(savedState);
    }

    @Override
    public void onGeoClick(Geo geo) {
        Bundle args = new Bundle();
        args.putSerializable("geo", geo);
        this.replaceThirdBlock(FragmentThirdBlockMap.class, args, "", false);
    }

    @Override
    public void onRepostClick(Status status) {
        Intent intent = new Intent();
        intent.putExtra("urls", WeiboUtils.getImageUrls(status));
        intent.setClass(getActivity(), ActivityImageBrowser.class);
        startActivity(intent);
    }

    @Override
    public void onUserClick(UserInfo user) {
        Bundle args = new Bundle();
        args.putSerializable("userinfo", user);
        this.replaceThirdBlock(FragmentThirdBlockGuestProfile.class, args, user.getId(), false);
    }

    @Override
    public void onPullStart() {
        // The reset happens when the request is sent, not when the result arrives, so a next-page
        // pull after this asks for page 2.
        page = 1;
        if (user != null) {
            weibo.initSdkWithUser(weibo.createDefaultUser());
            // Runs under the default user, like onPullEnd, and uses the same count of 20 with 0 in
            // the page position.
            weibo.fetchMyTimeline(false, FIRST_PAGE_REQUEST, getListener(), user.getId(), 0,
                    20,
                    0);
        }
    }

    @Override
    public void onPullEnd() {
        if (user != null) {
            weibo.initSdkWithUser(weibo.createDefaultUser());
            // The pre-increment sends the advanced value, so page 1 requests page 2.
            weibo.fetchMyTimeline(false, NEXT_PAGE_REQUEST, getListener(), user.getId(), ++page,
                    20, 0);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putSerializable(STATUS_LIST_KEY, (Serializable) this.adapter.getItemsCopy());
        super.onSaveInstanceState(state);
    }

    @Override
    public void onStatusClick(Status status) {
        Bundle args = new Bundle();
        args.putSerializable("status", status);
        // The detail block is tagged with the status id.
        this.replaceThirdBlock(FragmentThirdBlockGuestDetailWeibo.class, args, status.getId(),
                false);
    }

    @Override
    protected void onRequestResult(int id, Object obj) {
        // The refresh indicator is stopped for every result id, CLEAR_CACHE_REQUEST included.
        refreshListView.onRefreshComplete();
        switch (id) {
            case FIRST_PAGE_REQUEST:
            case NEXT_PAGE_REQUEST: {

                // a fresh first page replaces whatever was loaded before
                if (id == FIRST_PAGE_REQUEST) {
                    adapter.clear();
                }

                // A result that is neither a StatusList nor a HotStatusList leaves statusList
                // null, and that null is passed to addAll.
                List<Status> statusList = null;
                if (obj instanceof StatusList) {
                    statusList = ((StatusList) obj).getStatusList();
                } else if (obj instanceof HotStatusList) {
                    statusList = ((HotStatusList) obj).getStatusList();
                }
                adapter.addAll(statusList);
                adapter.notifyDataSetChanged();
            }
            break;

            case CLEAR_CACHE_REQUEST:
                adapter.notifyDelayed();
                break;

            default:
                break;

        }
    }

    @Override
    protected void handleError(int requestId, Throwable error) {
        super.handleError(requestId, error);
        // A failed next-page request undoes the increment from onPullEnd, so the next pull retries
        // the same page; the counter never drops below 1.
        if (requestId == NEXT_PAGE_REQUEST && page > 1) {
            page--;
        }
        refreshListView.onRefreshComplete();
    }
}
