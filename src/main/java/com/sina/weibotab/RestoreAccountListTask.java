/*
 * Reads every row from the accounts content URI and converts each one into an Account through the
 * mine table of WeiboDatabaseHelper. The resulting list is delivered to the weakly held listener.
 * A null cursor, or a query with no rows, is reported as success with a null payload rather than
 * an empty list. Any exception is delivered as a failure under the same requestId.
 */
package com.sina.weibotab;

import android.database.Cursor;

import com.sina.weibotab.provider.Account;
import com.sina.weibotab.provider.AccountColumns;
import com.sina.weibotab.provider.WeiboDatabaseHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

class RestoreAccountListTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final int requestId;

    RestoreAccountListTask(Weibo weibo, WeakReference listenerRef, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.requestId = requestId;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(listenerRef)) {
            return;
        }

        try {
            final Cursor cursor = weibo.getContentResolver().query(
                    AccountColumns.CONTENT_URI, null, null, null, null);

            List result = new ArrayList();
            if (cursor == null) {
                weibo.deliverResult(listenerRef, requestId, null, true);
                return;
            }

            // moveToFirst returning false means there are no rows, which leaves result empty so
            // the size check below sends null.
            if (cursor.moveToFirst()) {
                do {
                    Account account = WeiboDatabaseHelper.getInstance(weibo.getApplicationContext())
                            .getMineTable().toAccount(cursor);
                    weibo.logger.error("resotreAccountList account = " + account);
                    result.add(account);

                } while (cursor.moveToNext());
            }

            cursor.close();
            // Callers therefore see null, never an empty list, whenever no account was read.
            if (result.size() == 0) {
                weibo.deliverResult(listenerRef, requestId, null, true);
                return;
            }

            weibo.deliverResult(listenerRef, requestId, result, true);
            weibo.logger.error("resotreAccountList result = " + result);

        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}
