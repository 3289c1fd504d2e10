/*
 * Adds nothing to Handler beyond requiring the Looper when it is constructed.
 */
package com.sina.weibotab.net;

import android.os.Handler;
import android.os.Looper;

//在指定 Looper 上处理消息的 Handler
public class LooperHandler extends Handler {

    public LooperHandler(Looper looper) {
        super(looper);
    }
}
