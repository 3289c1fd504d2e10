package com.sina.weibotab;

import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class FetchHotStatusNearbyTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final double latitude;
    private final double longitude;
    private final int range;
    private final int count;
    private final int page;
    private final long startTime;
    private final long endTime;
    private final Callback auth;
    private final int requestId;
    private final int sortType;

    FetchHotStatusNearbyTask(Weibo weibo, WeakReference listenerRef, int requestId, Callback auth,
                             double latitude, double longitude, int range, int count, int page,
                             long startTime, long endTime, int sortType) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.auth = auth;
        this.latitude = latitude;
        this.longitude = longitude;
        this.range = range;
        this.count = count;
        this.page = page;
        this.startTime = startTime;
        this.endTime = endTime;
        this.sortType = sortType;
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
            StatusList values =
                    weibo.network.fetchHotStatusNearby(requestId, auth, longitude, latitude, count,
                            page, range, startTime,
                            endTime, sortType);
            weibo.deliverResult(listenerRef, requestId, values, true);
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}
