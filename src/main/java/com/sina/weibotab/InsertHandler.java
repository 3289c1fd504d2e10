/*
 * Writes one row that CacheDatabase queued: a message with arg1 1 carries the ContentValues
 * ("obj") and the table's Uri ("uri"), inserted through the owner's resolver (the live twin of
 * DataBaseManager.WorkHandler).
 */
package com.sina.weibotab;

import android.content.ContentValues;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class InsertHandler extends Handler {
    private final CacheDatabase owner;

    InsertHandler(CacheDatabase owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        int action = msg.arg1;
        Bundle data = msg.peekData();
        ContentValues values = data.getParcelable("obj");
        Uri uri = data.getParcelable("uri");
        switch (action) {
            case 1:
                owner.resolver.insert(uri, values);
                break;
            default:
                break;
        }
    }
}
