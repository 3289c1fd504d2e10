package com.sina.weibotab;

import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.entity.User;

import java.lang.ref.WeakReference;

class GsidLoginTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String gsid;

    private final String username;

    private final String password;

    private final String captchaCode;

    private final int requestId;

    GsidLoginTask(Weibo weibo, WeakReference reference, String gsid,
            String username, String password, String captchaCode, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.gsid = gsid;
        this.username = username;
        this.password = password;
        this.captchaCode = captchaCode;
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
                SdkConfig.getInstance().set("key.weibosdk.gsid", gsid);
                User newUser = weibo.network.login(username, password, captchaCode);
                newUser.setGsid(gsid);
                weibo.network.initSDKConfig(newUser);

                Object[] paras = new Object[] {"", "", newUser};
                weibo.deliverResult(reference, requestId, paras, true);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
