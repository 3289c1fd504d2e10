/*
 * Runs weibo.network.postNavigaterBlog and reports its boolean outcome, or any exception, to the
 * weak reference's target under requestId, unless that target is already reported invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class PostNavigatorBlogTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    PostNavigatorBlogTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token) {
        super(weibo);

        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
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
            // The token goes to the network call along with requestId; a WeiboException and any
            // other Exception both reach the target with the success flag false.
            boolean result = weibo.network.postNavigaterBlog(requestId, token);

            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
