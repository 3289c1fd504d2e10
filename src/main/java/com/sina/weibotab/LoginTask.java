/*
 * Signs in with a username and password plus captcha id and code. It resets the SDK configuration,
 * calls login, rebuilds the configuration from the returned User and delivers the credentials
 * together with the user. Nothing runs when weibo reports the callback reference invalid, and
 * every exception becomes a failure delivery.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.User;

import java.lang.ref.WeakReference;

class LoginTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String username;

    private final String password;

    private final int requestId;

    private final Callback listener;

    private final String cptId;

    private final String cptCode;

    LoginTask(Weibo weibo, WeakReference reference, String username,
            String password, int requestId, Callback listener, String cptId,
            String cptCode) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.username = username;
        this.password = password;
        this.requestId = requestId;
        this.listener = listener;
        this.cptId = cptId;
        this.cptCode = cptCode;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                // 在这里清空sdkconfig，然后重新初始化
                weibo.network.resetSDKConfig();
                weibo.logger.error("username = " + username);
                weibo.logger.error("password = ***");
                // This login takes requestId and the listener, unlike the three-argument login
                // that GsidLoginTask calls.
                User newUser = weibo.network.login(requestId, listener, username, password,
                        cptId, cptCode);
                weibo.logger.error("newUser = " + newUser.getScreen_name());
                // The order is reset, login, then initSDKConfig from the returned user; if login
                // throws, the configuration is left in its reset state.
                weibo.network.initSDKConfig(newUser);

                // 登录返回用户名和密码
                Object[] paras = new Object[] {username, password, newUser};
                // The array layout is username, password, user; GsidLoginTask fills the first two
                // with empty strings.
                weibo.deliverResult(reference, requestId, paras, true);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
