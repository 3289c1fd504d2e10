/*
 * Sets a remark for userId through weibo.network.updateUserRemark, writes the returned user with
 * that remark into both the user table and the followers table through the content resolver, then
 * delivers the UserInfo to the weak reference's target; rows are matched by the returned user's
 * name, not by userId.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.UserInfo;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.FollowersTable;
import com.sina.weibotab.provider.UserTable;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

import java.lang.ref.WeakReference;

/**
 * Updates the remark of a user and stores it in the local user tables.
 */
class UpdateUserRemarkTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String userId;

    private final String remark;

    UpdateUserRemarkTask(Weibo weibo, WeakReference reference,
            int requestId, Callback token, String userId, String remark) {
        super(weibo);

        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.userId = userId;
        this.remark = remark;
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
            UserInfo result = weibo.network.updateUserRemark(requestId, token,
                    userId, remark);
            // The remark from the request is copied onto the returned object, so the stored and
            // delivered values equal what was sent, whatever the reply holds.
            result.setRemark(remark);
            // Both updates build the row values with the account table's toContentValues and
            // select rows by the user's name.
            weibo.getContentResolver().update(
                    UserTable.CONTENT_URI,
                    WeiboDatabaseHelper.getInstance(weibo.getApplicationContext())
                            .getAccountTable().toContentValues(result, null),
                    "name",
                    new String[] {
                        result.getName()
                    });
            // If this second update throws, the user table has already been changed, and the
            // target gets the exception instead of the user.
            weibo.getContentResolver().update(
                    FollowersTable.CONTENT_URI,
                    WeiboDatabaseHelper.getInstance(weibo.getApplicationContext())
                            .getAccountTable().toContentValues(result, null),
                    "name",
                    new String[] {
                        result.getName()
                    });
            weibo.deliverResult(reference, requestId, result, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
