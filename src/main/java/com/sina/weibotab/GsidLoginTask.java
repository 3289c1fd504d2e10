/*
 * Logs in with an existing gsid instead of a username and password. The gsid is stored in
 * SdkConfig before the login call and copied onto the returned User, and the SDK configuration is
 * then rebuilt from that user. The result is delivered in the same three-slot array as LoginTask,
 * and nothing runs when the callback reference is invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.User;

import java.lang.ref.WeakReference;

class GsidLoginTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String gsid;

    private final String uid;

    private final String cptId;

    private final String cptCode;

    private final int requestId;

    GsidLoginTask(Weibo weibo, WeakReference reference, String gsid,
            String uid, String cptId, String cptCode, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.gsid = gsid;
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
                // Stored first, so the gsid is already in SdkConfig when login runs.
                SdkConfig.getInstance().set("key.weibosdk.gsid", gsid);
                User newUser = weibo.network.login(uid, cptId, cptCode);
                newUser.setGsid(gsid);
                weibo.network.initSDKConfig(newUser);

                // In LoginTask slots 0 and 1 hold the username and password; here they are empty
                // strings and slot 2 holds the user.
                Object[] paras = new Object[] {"", "", newUser};
                weibo.deliverResult(reference, requestId, paras, true);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
