package com.sina.weibotab.net;

import java.util.TimerTask;

class RequestTimerTask extends TimerTask {
    private final RequestHolder holder;

    RequestTimerTask(RequestHolder requestholder) {
        holder = requestholder;
    }

    @Override
    public void run() {
        if (holder == null || holder.callback == null ||
                holder.cancelled)
            return;
        holder.callback.abort();
    }
}
