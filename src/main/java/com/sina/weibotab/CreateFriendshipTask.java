package com.sina.weibotab;

import com.sina.weibosdk.entity.User;
import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.AccountManager;

import java.lang.ref.WeakReference;

class CreateFriendshipTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final String uid;

    private final String screenName;

    private final String token;

    private final int requestId;

    CreateFriendshipTask(Weibo weibo, WeakReference reference, String uid,
            String screen_name, String token, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.uid = uid;
        this.screenName = screen_name;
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
                try {
                    User currentUser = weibo.getCurrentUser();
                    UserInfo user = weibo.network.getUserInfo(
                            currentUser.getUid(), currentUser.getScreen_name());
                    AccountManager.getInstance(weibo.getApplicationContext()).updateAccountInfo(user);
                } catch (Exception ignored) {
                }
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
