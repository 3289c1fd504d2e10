/*
 * Follows a topic by name on the Weibo pool at priority 0, ahead of list loads at 50. It checks
 * the caller reference through weibo.isCallbackInvalid and returns early when that says it is
 * invalid. Otherwise it calls weibo.network.createTopic and passes the outcome to
 * weibo.deliverResult with the request id. A success carries the Topic with the flag true. Any
 * exception goes as the result object with the flag false.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Topic;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * 关注话题任务。
 * <p>
 * 调用 weibo.network.createTopic 关注指定话题。 优先级 0。
 */
class CreateTopicTask extends PriorityTask {

    final Weibo weibo;
    private final WeakReference callerRef;
    private final String topicName;
    private final int requestId;

    CreateTopicTask(Weibo weibo, WeakReference callerRef, String name, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.callerRef = callerRef;
        this.topicName = name;
        this.requestId = requestId;
    }

    /** 优先级 0。 */
    @Override
    int getPriority() {
        return 0;
    }

    /**
     * 执行关注话题。
     * <p>
     * 成功后分发 Topic 对象给回调。
     */
    @Override
    public void run() {
        // Checked before the network call, so no request is made when the result would go nowhere.
        if (weibo.isCallbackInvalid(callerRef))
            return;
        try {
            Topic topic = weibo.network.createTopic(topicName);
            weibo.deliverResult(callerRef, requestId, topic, true);
        } catch (WeiboException e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(callerRef, requestId, e, false);
        }
    }
}
