package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class CreateFriendshipTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String uid;

    private final String screenName;

    private final String token;

    private final int requestId;

    CreateFriendshipTask(Weibo weibo, WeakReference reference, String uid,
            String screenName, String token, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.uid = uid;
        this.screenName = screenName;
        this.token = token;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                UserInfo result = weibo.network.createFriendship(uid, screenName, token);
                weibo.deliverResult(reference, requestId, result, true);
                // 本地用户数据更新
                weibo.refreshAccountInfo();
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
