package com.sina.weibotab.ui;

import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sina.weibosdk.entity.MessageCount;
import com.sina.weibosdk.entity.MessageCountList;
import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibotab.EmptyResultException;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FragmentMainBlockMessage extends AbstractMainBlockFragment implements PullStateListener {

    private final static String KEY_USER_MESSAGE_LIST = "key_user_message_list";
    private final static String KEY_USER_MESSAGE_POSITION = "key_user_message_position";
    private final static int PAGE_SIZE_DEFAULT = 99;
    private final static String KEY_USER_MESSAGE_UNREAD = "key_user_message_unread";
    private final static int REQUEST_REFRESH = 100;
    private final static int REQUEST_LOAD_MORE = REQUEST_REFRESH + 1;
    private final static int REQUEST_ACK = REQUEST_LOAD_MORE + 1;
    private final static int REQUEST_UNREAD_COUNT = REQUEST_ACK + 1;

    private final int pageSize = 20;

    private MessageUserList messageUserList;
    private MessageCountList messageCountList;

    private MessageUserAdapter adapter;

    private PullToRefreshListView pullToRefreshView;

    private ListView listView;

    HashMap unreadCounts;

    @Override
    protected int getContentLayoutId() {
        return R.layout.fragment_mainblock_message;
    }

    @Override
    protected void onAccountAdd() {
        super.onAccountAdd();
        adapter.clear();
        weibo.fetchMessageUserList(true, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    @Override
    protected void onAccountChange() {
        super.onAccountChange();
        adapter.clear();
        weibo.fetchMessageUserList(true, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    @Override
    protected void onAccountDelete() {
        super.onAccountDelete();
        adapter.clear();
        weibo.fetchMessageUserList(true, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        pullToRefreshView = (PullToRefreshListView) getView().findViewById(R.id.list);
        listView = pullToRefreshView.getRefreshableView();

        pullToRefreshView.setOnRefreshListener(this);
        adapter = new MessageUserAdapter(this, getActivity());
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setRecyclerListener(adapter);

        if (savedInstanceState != null) {
            unreadCounts = (HashMap) savedInstanceState.getSerializable(KEY_USER_MESSAGE_UNREAD);
            adapter.addAll((List) savedInstanceState.getSerializable(KEY_USER_MESSAGE_LIST));
            adapter.setPosition(savedInstanceState.getInt(KEY_USER_MESSAGE_POSITION));
        } else {
            onTimelineDbUpdate();
            pullToRefreshView.setRefreshing();
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void handleError(int requestCode, Throwable throwable) {
        super.handleError(requestCode, throwable);

        switch (requestCode) {
        case REQUEST_REFRESH:
            pullToRefreshView.onRefreshComplete();

            if (throwable instanceof EmptyResultException) {
                pullToRefreshView.setRefreshing();
            } else {
                WeiboUtils.showError(getActivity(), throwable);
            }
            break;

        case REQUEST_LOAD_MORE:
            pullToRefreshView.onRefreshComplete();
            break;

        case REQUEST_ACK:
            break;

        case REQUEST_UNREAD_COUNT:
            break;

        default:
            if (!(throwable instanceof EmptyResultException)) {
                WeiboUtils.showError(getActivity(), throwable);
            }
            break;
        }
    }

    @Override
    protected void onTimelineUpdate(boolean isHome) {
        adapter.setPosition(ListView.INVALID_POSITION);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onTimelineDbUpdate() {
        pullToRefreshView.setRefreshing();
        weibo.fetchMessageUserList(true, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    @Override
    protected void onTimelineNetUpdate() {
        pullToRefreshView.setHeaderRefreshing(true);
        weibo.fetchMessageUserList(false, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    @Override
    public void onPullStart() {
        weibo.fetchMessageUserList(false, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    @Override
    public void onPullEnd() {
        weibo.fetchMessageUserList(false, REQUEST_LOAD_MORE, getListener(), 40, 0, 0, 0);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(KEY_USER_MESSAGE_LIST, (Serializable) adapter.getItemsCopy());
        outState.putInt(KEY_USER_MESSAGE_POSITION, adapter.getPosition());
        outState.putSerializable(KEY_USER_MESSAGE_UNREAD, unreadCounts);
        super.onSaveInstanceState(outState);
    }

    @SuppressWarnings("incomplete-switch")
    @Override
    public void onRequestResult(int requestCode, Object result) {
        switch (requestCode) {
        case REQUEST_REFRESH:
            listView.setSelection(0);
            messageUserList = (MessageUserList) result;
            adapter.clear();
            adapter.addAll(messageUserList.getUserMessageList());
            pullToRefreshView.onRefreshComplete();
            if (adapter.getPosition() == -2) {
                adapter.setPosition(0);
            }
            requestUnreadCounts(messageUserList);
            break;

        case REQUEST_LOAD_MORE:
            messageUserList = (MessageUserList) result;
            // drop users that are already shown before appending the new page
            List<MessageUserList.UserMessage> duplicates = new ArrayList<MessageUserList.UserMessage>();
            duplicates.clear();
            for (MessageUserList.UserMessage user : (List<MessageUserList.UserMessage>) adapter.getItemsCopy()) {
                for (MessageUserList.UserMessage fetched : messageUserList.getUserMessageList()) {
                    if (user.getUser().getId().equals(fetched.getUser().getId())) {
                        duplicates.add(fetched);
                    }
                }
            }
            messageUserList.getUserMessageList().removeAll(duplicates);
            adapter.addAll(messageUserList.getUserMessageList());
            pullToRefreshView.onRefreshComplete();
            requestUnreadCounts(messageUserList);
            break;

        case REQUEST_UNREAD_COUNT:
            messageCountList = (MessageCountList) result;
            applyUnreadCounts(messageCountList);
            break;

        case REQUEST_ACK:
            adapter.notifyDelayed();
            break;

        }
    }

    private void requestUnreadCounts(MessageUserList messageUserList) {
        StringBuilder uidBuilder = new StringBuilder();

        for (MessageUserList.UserMessage message : messageUserList.getUserMessageList()) {
            uidBuilder.append(message.getUser().getId()).append(",");
        }

        if (uidBuilder.length() != 0) {
            String uids = uidBuilder.toString().substring(0, uidBuilder.toString().length() - 1);
            weibo.fetchMessageCountList(REQUEST_UNREAD_COUNT, getListener(), uids, 2);
        }
    }

    @Override
    public void onMessageListUpdate() {
        adapter.setPosition(-2);
        weibo.fetchMessageUserList(true, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    private void applyUnreadCounts(MessageCountList messageCountList) {
        unreadCounts = new HashMap();
        for (MessageCount message : (ArrayList<MessageCount>) messageCountList.getMsgCountList()) {
            unreadCounts.put(message.getOtherUid(), message.getUnreadCount());
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        super.onScrollStateChanged(view, scrollState);
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            adapter.setScrolling(false);
            adapter.notifyDelayed();
        } else {
            adapter.setScrolling(true);
        }
    }

    @Override
    protected void onMessageUserListUpdate() {
        weibo.fetchMessageUserList(false, REQUEST_REFRESH, getListener(), pageSize, 0, 0, 0);
    }

    @Override
    protected void registerActions(IntentFilter intentFilter) {
        super.registerActions(intentFilter);
        intentFilter.addAction(ACTION_UPDATE_TIMELINE);
        intentFilter.addAction(ACTION_UPDATE_TIMELINE_NET);
        intentFilter.addAction(ACTION_UPDATE_MESSAGE_USER_LIST);
        intentFilter.addAction(ACTION_UPDATE_MESSAGELIST);
    }

}
