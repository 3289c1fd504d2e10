/*
 * Follows a user by uid through weibo.network, passing a captcha id and code along, and delivers
 * the returned UserInfo or the error under requestId. After a success it refreshes the local
 * account info. Nothing runs when weibo reports the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class CreateFriendshipTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String uid;

    /**
     * cptId and cptCode go to createFriendship as given, alongside uid.
     */
    private final String cptId;

    private final String cptCode;

    private final int requestId;

    CreateFriendshipTask(Weibo weibo, WeakReference reference, String uid,
            String cptId, String cptCode, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.uid = uid;
        this.cptId = cptId;
        this.cptCode = cptCode;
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
                UserInfo result = weibo.network.createFriendship(uid, cptId, cptCode);
                // If refreshAccountInfo throws after this delivery, the catch blocks below deliver
                // a second, failing result for the same requestId.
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
