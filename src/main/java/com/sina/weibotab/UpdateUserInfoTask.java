package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * Updates the user info, then reloads and stores the user's profile.
 */
class UpdateUserInfoTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String name;

    private final String description;

    private final String url;

    UpdateUserInfoTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String name, String description, String url) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.name = name;
        this.description = description;
        this.url = url;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            UserInfo result = weibo.network.updateUserInfo(requestId, token,
                    name, description, url);
            result = weibo.network.getUsersShow(result.getId(),
                    result.getScreenName());
            weibo.dataProvider.updateAccountInfo(result);
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
