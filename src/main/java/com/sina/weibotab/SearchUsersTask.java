/*
 * Searches users by keyword for the given page and count through weibo.network.searchUsers and
 * passes the UserInfoList, or the exception, to the weak reference's target under requestId.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfoList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class SearchUsersTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String keyword;

    private final int page;

    private final int count;

    SearchUsersTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String keyword, int page, int count) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.keyword = keyword;
        this.page = page;
        this.count = count;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        // An invalid target ends the task before the request, and nothing is delivered.
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            // page and count reach the network call in the same order the constructor takes them,
            // and the list is delivered unchanged with the flag true.
            UserInfoList result = weibo.network.searchUsers(requestId, token,
                    keyword, page, count);
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
