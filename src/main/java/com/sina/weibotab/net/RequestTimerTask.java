/*
 * When run, aborts the held request; a null holder, a null request or a holder marked cancelled
 * makes it do nothing.
 */
package com.sina.weibotab.net;

import java.util.TimerTask;

class RequestTimerTask extends TimerTask {
    private final RequestHolder holder;

    RequestTimerTask(RequestHolder holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        if (holder == null || holder.request == null ||
                holder.cancelled)
            return;
        holder.request.abort();
    }
}
