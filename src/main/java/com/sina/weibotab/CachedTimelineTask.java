/*
 * Reads a page of the user's timeline from weibo.timelineStore instead of the network, and falls
 * back to a network request when the store has nothing. run does the work only while
 * weibo.isCallbackInvalid reports the callback reference valid. Every outcome goes to
 * weibo.deliverResult with the request id and a success flag.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.StatusList;

import java.lang.ref.WeakReference;

class CachedTimelineTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final String uid;

    private final int page;

    private final int count;

    private final int feature;

    CachedTimelineTask(Weibo weibo, WeakReference reference, int requestId
            , Callback listener, String uid, int page, int count, int feature) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.uid = uid;
        this.page = page;
        this.count = count;
        this.feature = feature;
    }

    @Override
    int getPriority() {
        // Same value as the other fetch tasks such as CommentListTask; the posting and login tasks
        // return 0.
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                StatusList result = weibo.timelineStore.getMyTimeline(requestId, listener,
                        uid, page, count, feature);
                weibo.logger.error("getMyTimeline result = " + result.getStatusList());
                weibo.deliverResult(reference, requestId, result, true);
            } catch (EmptyResultException e) {
                // An empty store is first reported as a failure, and only then does
                // requestMyTimeline start a network request with the same id and parameters, so
                // the caller sees a failure for this requestId before the network request is
                // issued.
                weibo.deliverResult(reference, requestId, e, false);
                // 没读到本地缓存，开始网络请求
                weibo.logger.error("从数据库中加载getMyTimeline为空 从网路加载");
                weibo.requestMyTimeline(requestId, listener, uid, page, count, feature);
            }catch (Exception e) {
                // Any other error is printed and delivered as a failure, with no network fallback.
                e.printStackTrace();
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
