/*
 * Shows users in a pull-to-refresh grid: refresh replaces the items, load-more appends them, and
 * image loads (CLEAR_CODE) trigger a delayed redraw. A failed load-more steps the page counter
 * back. The user list and the checked position are saved in the instance state and restored on
 * recreation; otherwise the first load starts right away. The pull callbacks throw, so subclasses
 * must override them.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.entity.UserInfoList;
import com.sina.weibotab.Callback;
import com.sina.weibotab.R;

import java.io.Serializable;
import java.util.List;

public class AbstractUserInfoGridFragment extends AbstractBaseFragment
        implements PullStateListener, UserInfoListener {
    private static final String CHECKED_ID_KEY = "checked_id";
    private static final String USERINFO_LIST_KEY = "userinfo_list";
    
    protected static final int REFRESH_CODE = 100;
    protected static final int LOAD_MORE_CODE = 101;
    protected static final int CLEAR_CODE = 102;
    
    protected int page = 1;
    
    protected PullToRefreshGridView pullToRefreshGrid;
    private GridView gridView;
    protected UserInfoAdapter adapter;
    
    /**
     * Starts as INVALID_POSITION and is only saved and restored here.
     */
    private int checkedId = AdapterView.INVALID_POSITION;
    
    @Override
    public void onRequestResult(int token, Object result) {
        // Stops the pull indicator for every token before the items are handled.
        pullToRefreshGrid.onRefreshComplete();
        boolean clearFirst = false;
        switch (token) {

            case REFRESH_CODE :
                // Falls through on purpose: refresh sets clearFirst and then runs the load-more
                // code, so refresh empties the adapter before adding.
                clearFirst = true;
            case LOAD_MORE_CODE : {
                if (clearFirst) {
                    adapter.clear();
                }
            }
            // Runs for both refresh and load-more; a result of another type adds nothing, and
            // after a refresh that leaves the grid empty.
            if (result instanceof UserInfoList) {
                List<UserInfo> users = ((UserInfoList) result).getUsers();
                adapter.addAll(users);
                adapter.notifyDataSetChanged();
            }
            break;
            case CLEAR_CODE :
                // CLEAR_CODE is the image request code returned by getImageRequestCode.
                adapter.notifyDelayed();
                break;
            default:
                break;
        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        pullToRefreshGrid = (PullToRefreshGridView) getView().findViewById(R.id.grid);// 下拉刷新网格
        gridView =  pullToRefreshGrid.getRefreshableView();                    // 获得GridView对象，用于设置监听器和适配器
        // A new adapter is made on every onActivityCreated, so the restored list below is its only
        // content.
        adapter = new UserInfoAdapter(weibo,this);         // 用户列表适配器对象
        gridView.setAdapter(adapter);
        gridView.setOnScrollListener(this);
        pullToRefreshGrid.setOnRefreshListener(this);
        // Restores the checked position and users from onSaveInstanceState instead of reloading.
        if (null != savedInstanceState) {
            checkedId = savedInstanceState.getInt(CHECKED_ID_KEY);
            @SuppressWarnings("unchecked")
            List<UserInfo> users = (List<UserInfo>) savedInstanceState.getSerializable(USERINFO_LIST_KEY);
            adapter.addAll(users);
        } else {
            pullToRefreshGrid.setRefreshing();
            onTimelineDbUpdate();
        }
        // super is called after the grid and adapter are set up.
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_userinfo_grid,
                container, false);
    }

    @Override
    public void handleError(int token, Throwable e) {
        super.handleError(token, e);
        // A failed load-more rolls the page back, for example from 2 to 1, and never below 1.
        if (token == LOAD_MORE_CODE && page > 1) {
            page--;
        }
        pullToRefreshGrid.onRefreshComplete();
    }

    @Override
    public void onPullStart() {
    	// Subclasses must override both pull callbacks; the base versions throw.
    	throw new UnsupportedOperationException(
                this.getClass().getCanonicalName() + "没有实现 onPullDownToRefresh 回调方法");
    }

    @Override
    public void onPullEnd() {
    	throw new UnsupportedOperationException(
                this.getClass().getCanonicalName() + "没有实现 onPullUpToLoadMore 回调方法");
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        state.putInt(CHECKED_ID_KEY, checkedId);
        // Same cast and key that onActivityCreated reads back.
        state.putSerializable(USERINFO_LIST_KEY, (Serializable) adapter.getItemsCopy());
        super.onSaveInstanceState(state);
    }

    @Override
    public void onUserClick(UserInfo user) {
    	Bundle args = new Bundle();
		args.putSerializable("userinfo", user);
		replaceThirdBlock(FragmentThirdBlockProfile.class, args, user.getId(), true);
    }

    @Override
    public int getImageRequestCode() {
        return CLEAR_CODE;
    }

    @Override
    public Callback getImageCallback() {
        return getListener();
    }

}
