package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.AtMeTable;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 微博（@我）时间线网络拉取任务。
 * <p>
 * 调用 weibo.network.fetchAtMeTimeline 从服务器获取 @ 我的微博，成功后缓存到 AtMeTable（仅 type=100 时），并清除未读标记。 优先级 50。
 */
class FetchAtMeTimelineTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final int type;
    private final Callback listener;
    private final int page;
    private final int count;
    private final String sinceId;
    private final String maxId;

    FetchAtMeTimelineTask(Weibo weibo, WeakReference callerRef, int type, Callback listener, int page, int count, String sinceId, String maxId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.type = type;
        this.listener = listener;
        this.page = page;
        this.count = count;
        this.sinceId = sinceId;
        this.maxId = maxId;
    }

    /** 优先级 50。 */
    @Override
    int getPriority() {
        return 50;
    }

    /**
     * 执行@我微博的网络拉取。
     * <p>
     * 成功后缓存到 AtMeTable（仅 type=100 时）， 并清除未读标记。失败时分发异常给回调。
     */
    @Override
    public void run() {
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            weibo.logger.error("getAtMeTimeline 网络请求开始");
            StatusList wbList = weibo.network.fetchAtMeTimeline(type, listener, page, count, sinceId, maxId);
            weibo.logger.error("getAtMeTimeline 网络请求结束");

            // insert into AtMeTable
            if (type == 100 && wbList.getTotal_number() != 0) {
                weibo.logger.error("数据库装载getAtMeTimeline 信息流数据");
                weibo.timelineStore.insert(weibo.getApplicationContext(), wbList.getStatusList(), AtMeTable.CONTENT_URI);
                List toPopupNotify = wbList.getStatusList();
                if (toPopupNotify != null && toPopupNotify.size() > 0) {
                    weibo.playToneIfEnabled(0);
                }
            }

            weibo.deliverResult(callerRef, type, wbList, true);
            Intent intentCount = new Intent("update_count");
            intentCount.putExtra("mode", "atme_status");
            weibo.sendBroadcast(intentCount);

            // 清除未读数量
            Result response = weibo.network.setUnreadRemind("mention_status", "0");
            weibo.logger.error("getAtMeTimeline result = " + response.isSuccessed());
        } catch (WeiboException e) {
            weibo.deliverResult(callerRef, type, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, type, e, false);
        }
    }
}
