/*
 * Fetches hot statuses near a location from the network. It hands the StatusList, or any thrown
 * exception, to the weakly held listener under requestId. All search parameters are fixed when the
 * task is built and passed through unchanged, with no local storage or broadcast involved.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class FetchHotStatusNearbyTask extends PriorityTask {
    private final WeakReference listenerRef;
    private final double latitude;
    private final double longitude;
    private final int range;
    private final int page;
    private final int number;
    private final long appcode;
    private final long count;
    private final Callback auth;
    private final int requestId;
    private final int communityId;

    FetchHotStatusNearbyTask(Weibo weibo, WeakReference listenerRef, int requestId, Callback auth,
                             double latitude, double longitude, int range, int page, int number,
                             long appcode, long count, int communityId) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.requestId = requestId;
        this.auth = auth;
        this.latitude = latitude;
        this.longitude = longitude;
        this.range = range;
        this.page = page;
        this.number = number;
        this.appcode = appcode;
        this.count = count;
        this.communityId = communityId;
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
            // The network call takes longitude first and then latitude, while the constructor
            // takes latitude first. Range also moves after page and number, and appcode, count and
            // communityId come last in both.
            StatusList values =
                    weibo.network.fetchHotStatusNearby(requestId, auth, longitude, latitude, page,
                            number, range, appcode,
                            count, communityId);
            weibo.deliverResult(listenerRef, requestId, values, true);
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}
