/*
 * Sends the changed profile fields to weibo.network.updateUserInfo, fetches the profile again with
 * getUsersShow by the returned id and screen name, stores it through
 * dataProvider.updateAccountInfo, and delivers that refetched UserInfo, or the first exception, to
 * the weak reference's target.
 */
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

    private final String profileImageUrl;

    private final String description;

    private final String name;

    UpdateUserInfoTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String profileImageUrl, String description, String name) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.profileImageUrl = profileImageUrl;
        this.description = description;
        this.name = name;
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
                    profileImageUrl, description, name);
            // The reply from updateUserInfo is used only for its id and screen name; the stored
            // account and the target get the getUsersShow result instead, and this call passes no
            // requestId or token.
            result = weibo.network.getUsersShow(result.getId(),
                    result.getScreenName());
            // Stored before delivery, so the local account already matches when the target
            // receives the result.
            weibo.dataProvider.updateAccountInfo(result);
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
