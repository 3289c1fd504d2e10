/*
 * Looks up users matching a keyword through weibo.network.searchAtUsers and passes the AtUsers
 * result, or the exception, to the weak reference's target under requestId, skipping the call when
 * that target is already reported invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.AtUsers;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class SearchAtUsersTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String keyword;

    private final int count;

    private final int page;

    private final int filterType;

    SearchAtUsersTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String keyword, int count, int page,
            int filterType) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.keyword = keyword;
        this.count = count;
        this.page = page;
        this.filterType = filterType;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        // Returning here means no request is made and nothing is delivered for this requestId.
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            // The constructor takes count before page, but the network call receives page before
            // count, then filterType; keep both orders in step when changing either signature.
            AtUsers result = weibo.network.searchAtUsers(requestId, token,
                    keyword, page, count, filterType);
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
