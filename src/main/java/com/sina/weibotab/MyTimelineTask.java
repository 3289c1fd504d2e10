/*
 * Fetches a page of the signed-in user's timeline from the network. For one request id it stores
 * the statuses in weibo.timelineStore, the same store CachedTimelineTask reads, and may play a
 * tone. The result or the error is then delivered under requestId. Nothing runs when weibo reports
 * the callback reference invalid.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.StatusProvider;

import java.lang.ref.WeakReference;
import java.util.List;

class MyTimelineTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback listener;

    private final String uid;

    private final int page;

    private final int count;

    private final int feature;

    MyTimelineTask(Weibo weibo, WeakReference reference, int requestId,
                                                  Callback listener,
                                                  String uid,
                                                  int page,
                                                  int count,
                                                  int feature) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.listener = listener;
        this.uid = uid;
        this.page = page;
        this.count = count;
        this.feature = feature;
    }

    @Override
    int getPriority() {
        return 50;
    }

    @Override
    public void run() {
        if (!weibo.isCallbackInvalid(reference)) {
            try {
                weibo.logger.error("getMyTimeline 网络请求开始");
                StatusList result = weibo.network.fetchMyTimeline(requestId, listener, uid, page, count, feature);
                weibo.logger.error("getMyTimeline 网络请求结束");
                // 缓存api中的数据
                if (requestId == 100 && result.getTotal_number() != 0){
                    weibo.logger.error("数据库装载getMyTimeline数据");
                    weibo.timelineStore.insert(weibo.getApplicationContext(), result.getStatusList(),
                            StatusProvider.CONTENT_URI);
                    List<Status> weibos = result.getStatusList();
                    // The tone plays only if the returned list is non-null and non-empty, so a
                    // non-zero total with an empty page is inserted but plays no tone.
                    if (weibos != null && weibos.size() > 0) {
                        weibo.playToneIfEnabled(0);
                    }
                }
                // Delivery comes after the insert, so a failure in insert or playToneIfEnabled is
                // delivered as an error instead of the fetched result.
                weibo.deliverResult(reference, requestId, result, true);
            } catch (WeiboException e) {
                weibo.deliverResult(reference, requestId, e, false);
            } catch (Exception e) {
                weibo.deliverResult(reference, requestId, e, false);
            }
        }
    }
}
