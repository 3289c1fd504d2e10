/*
 * Hands imagePath and flag to weibo.network.updateUserPortrait and passes the returned Result, or
 * the exception, to the weak reference's target under requestId; unlike UpdateUserInfoTask it
 * refreshes no stored account.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Result;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

/**
 * Uploads a new portrait for the user.
 */
class UpdateUserPortraitTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String imagePath;

    private final int flag;

    UpdateUserPortraitTask(Weibo weibo, WeakReference reference,
            int requestId, Callback token, String imagePath, int flag) {
        super(weibo);

        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.imagePath = imagePath;
        this.flag = flag;
    }

    @Override
    int getPriority() {
        // Returns 50, as UpdateUserInfoTask does, while the status and private message tasks
        // return 0.
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            // flag is passed on unchanged; any exception from the upload, checked or not, reaches
            // the target with the flag false.
            Result result = weibo.network.updateUserPortrait(requestId, token,
                    imagePath, flag);

            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
