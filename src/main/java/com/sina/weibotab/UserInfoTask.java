/*
 * Loads a user's profile over the network with uid and screenName and delivers the UserInfo or the
 * error under requestId; nothing runs when weibo reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class UserInfoTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String uid;

    private final String screenName;

    private final int requestId;

    UserInfoTask(Weibo weibo, WeakReference reference, String uid,
            String screenName, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.uid = uid;
        this.screenName = screenName;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        // Returns 0 like the posting and login tasks, although this task only reads.
        return 0;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                UserInfo result = weibo.network.getUserInfo(uid, screenName);
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
