/*
 * Loads the cached home timeline for the current user from the local timeline store, selected by
 * timelineType, and delivers the StatusList to the weakly held listener. If the store throws
 * EmptyResultException, the failure is delivered first. The request is then forwarded to
 * weibo.requestFriendsTimeline with the same requestId, auth, groupId, type and paging values. Any
 * other exception is only delivered as a failure.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.StatusList;

import java.lang.ref.WeakReference;

class LoadFriendsTimelineFromDbTask extends PriorityTask {
    private final Callback auth;
    private final String groupId;
    private final String sinceId;
    private final String maxId;
    private final WeakReference listenerRef;
    private final int timelineType;
    private final int page;
    private final int count;
    private final int requestId;

    LoadFriendsTimelineFromDbTask(Weibo weibo, WeakReference listenerRef, int timelineType,
                                  int requestId, Callback auth,
                                  String groupId, int page, int count, String sinceId,
                                  String maxId) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.timelineType = timelineType;
        this.requestId = requestId;
        this.auth = auth;
        this.groupId = groupId;
        this.page = page;
        this.count = count;
        this.sinceId = sinceId;
        this.maxId = maxId;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            weibo.logger.error("从数据库中加载getFriendsTimeline 信息流数据");
            // Only timelineType and the current user reach the store; groupId, page, count,
            // sinceId and maxId are used only by the network fallback.
            StatusList values = weibo.timelineStore.getStatuses(timelineType,
                            weibo.getCurrentUser()
                    );
            weibo.deliverResult(listenerRef, requestId, values, true);
        } catch (EmptyResultException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
            weibo.logger.error("从数据库中加载getFriendsTimeline为空 从网路加载");
            weibo.requestFriendsTimeline(
                    requestId, auth,
                    groupId,
                    timelineType, page, count, sinceId, maxId);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}
