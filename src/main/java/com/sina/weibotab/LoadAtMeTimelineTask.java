/*
 * Loads the @-me timeline from weibo.timelineStore and delivers it to the caller, using type as
 * the request code. An EmptyResultException is delivered as a failure. The same arguments are then
 * passed to weibo.requestAtMeTimeline to load from the network instead. Priority is 50.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.StatusList;

import java.lang.ref.WeakReference;

/**
 * 从缓存中加载@我微博时间线任务。
 * <p>
 * 从 timelineStore 加载缓存的@我微博。缓存为空时回退到网络请求。 优先级 50。
 */
class LoadAtMeTimelineTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final int type;
    private final Callback listener;
    private final int page;
    private final int count;
    private final String sinceId;
    private final String maxId;

    /**
     * listener is not used for delivery here; it is forwarded to the cache load and, on the
     * fallback path, to the network request.
     */
    LoadAtMeTimelineTask(Weibo weibo, WeakReference callerRef, int type, Callback listener, int page, int count, String sinceId, String maxId) {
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
     * 加载@我微博——先从缓存读取。
     * <p>
     * 命中：分发结果给回调。 为空（EmptyResultException）：分发异常并回退到网络请求。 其他异常：分发异常。
     */
    @Override
    public void run() {
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            StatusList wbList = weibo.timelineStore.getAtMeTimeline(type, listener, page, count, sinceId, maxId);
            weibo.deliverResult(callerRef, type, wbList, true);
        } catch (EmptyResultException e) {
            // The caller receives this failure first; the network request starts only afterward.
            weibo.deliverResult(callerRef, type, e, false);
            weibo.logger.error("从数据库中加载getAtMeTimeline为空 从网路加载");

            // 回退到网络请求
            weibo.requestAtMeTimeline(type, listener, page, count, sinceId, maxId);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, type, e, false);
        }
    }
}
