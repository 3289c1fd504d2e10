package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibosdk.entity.MessageUserList;
import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.MessageUserColumns;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 私信用户列表任务
 * 
 */
class MessageUserListTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;
    private final Callback listener;
    private final int count;
    private final int page;
    private final int type;
    private final int pageType;

    final Weibo weibo;

    MessageUserListTask(final Weibo weibo, WeakReference listenerRef, int requestId,
            Callback listener, int count, int page, int type, int pageType) {
        super(weibo);
        this.weibo = weibo;

        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.listener = listener;
        this.count = count;
        this.page = page;
        this.type = type;
        this.pageType = pageType;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!this.weibo.isCallbackInvalid(listenerRef)) {
            try {
                this.weibo.logger.error("getMessageUserList 网络请求开始");
                MessageUserList result = this.weibo.network.fetchMessageUserList(requestId,
                        listener, count, page, type, pageType);
                this.weibo.logger.error("getMessageUserList 网络请求结束");
                if (requestId == 100
                        && result.getTotal_number() != 0) {
                    this.weibo.logger.error("数据库装载getMessageUserList数据");
                    this.weibo.timelineStore
                            .insert(this.weibo.getApplicationContext(),
                                    result.getUserMessageList(),
                                    MessageUserColumns.CONTENT_URI);
                    List list = result.getUserMessageList();
                    if (list != null && list.size() > 0) {
                        this.weibo.playToneIfEnabled(0);
                    }

                }
                this.weibo.deliverResult(listenerRef, requestId, result, true);
                Intent i = new Intent("update_count");
                i.putExtra("mode", "dm_counts");
                this.weibo.sendBroadcast(i);
                Result response = this.weibo.network
                        .setUnreadRemind("dm", "0");
                this.weibo.logger.error("getMessageUserList result = "
                        + response.isSuccessed());
            } catch (WeiboException e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            } catch (Exception e) {
                this.weibo.deliverResult(listenerRef, requestId, e, false);
            }
        }
    }
}
