/*
 * Fetches a home timeline page from the network and reports it to the weakly held listener. A
 * non-null groupId selects the group timeline path, which only delivers the result. Otherwise the
 * friends timeline is fetched and passed through weibo.replaceGsid. It is then cached in the table
 * chosen by timelineType when the conditions hold, and delivered. After that an update_count
 * broadcast with mode status_counts is sent and the server's status unread counter is reset.
 * Exceptions from any step are delivered as failures under the same requestId.
 */
package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibosdk.entity.StatusList;
import com.sina.weibosdk.exception.WeiboException;
import com.sina.weibotab.provider.HomeAllColumns;
import com.sina.weibotab.provider.HomeImageColumns;
import com.sina.weibotab.provider.HomeMusicColumns;
import com.sina.weibotab.provider.HomeOriginalColumns;
import com.sina.weibotab.provider.HomeVideoColumns;

import java.lang.ref.WeakReference;
import java.util.List;

class FetchFriendsTimelineTask extends PriorityTask {
    private final String sinceId;
    private final String groupId;
    private final String maxId;
    private final WeakReference listenerRef;
    /**
     * Sets the feature filter sent to the server and, on the friends path, the cache table; values
     * outside 0 to 4 are still fetched but never cached.
     */
    private final int timelineType;
    private final int count;
    private final int page;
    private final int requestId;

    FetchFriendsTimelineTask(Weibo weibo, WeakReference listenerRef,
                             String groupId, String sinceId,
                             String maxId, int count, int page, int timelineType, int requestId) {
        super(weibo);
        this.weibo = weibo;
        this.listenerRef = listenerRef;
        this.groupId = groupId;
        this.sinceId = sinceId;
        this.maxId = maxId;
        this.count = count;
        this.page = page;
        this.timelineType = timelineType;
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
            StatusList values = null;

            // The group path uses the current user's uid and passes 0 and 0 for two of the
            // parameters. It does not cache, play a tone, broadcast, or reset an unread counter.
            if (groupId != null) {
                values =
                        weibo.network.fetchGroupsTimeline(
                                groupId, weibo.getCurrentUser().getUid(),
                                maxId, sinceId, 0, 0, page, count, timelineType
                        );

                // A null result here means nothing is delivered at all, so the listener gets
                // neither a success nor a failure.
                if (values != null) {
                    weibo.deliverResult(listenerRef, requestId, values, true);
                }
            } else {
                weibo.logger.error("getFriendsTimeline 网络请求开始");
                values =
                        weibo.network.fetchFriendsTimeline(
                                weibo.getCurrentUser().getUid(), page, count, timelineType, sinceId, maxId
                        );
                // replaceGsid runs on the fresh result before anything is cached or delivered.
                weibo.replaceGsid(values);
                weibo.logger.error("getFriendsTimeline 网络请求结束  gid =" + groupId);
                // The groupId check always holds on this branch, so caching depends on requestId
                // being 100 and on a non-zero server total. Example: requestId 100, timelineType 2
                // and total 35 write the list into HomeImageColumns, while requestId 101 with the
                // same data skips the database.
                if (requestId == 100 &&
                        groupId == null &&
                        values.getTotal_number() != 0) {
                    weibo.logger.error("数据库装载getFriendsTimeline 信息流数据  "
                            + values.getTotal_number());

                    // each feature (0 all, 1 original, 2 image, 3 video, 4 music) is cached in its own table
                    switch (timelineType) {
                        case 0:
                            weibo.timelineStore.insert(
                                    weibo.getApplicationContext(), values.getStatusList(),
                                    HomeAllColumns.CONTENT_URI);
                            break;
                        case 1:
                            weibo.timelineStore.insert(
                                    weibo.getApplicationContext(), values.getStatusList(),
                                    HomeOriginalColumns.CONTENT_URI);
                            break;
                        case 2:
                            weibo.timelineStore.insert(
                                    weibo.getApplicationContext(), values.getStatusList(),
                                    HomeImageColumns.CONTENT_URI);
                            break;
                        case 3:
                            weibo.timelineStore.insert(
                                    weibo.getApplicationContext(), values.getStatusList(),
                                    HomeVideoColumns.CONTENT_URI);
                            break;
                        case 4:
                            weibo.timelineStore.insert(
                                    weibo.getApplicationContext(), values.getStatusList(),
                                    HomeMusicColumns.CONTENT_URI);
                            break;
                        default:
                            break;
                    }

                    List list = values.getStatusList();
                    if (list != null && list.size() > 0) {
                        weibo.playToneIfEnabled(0);
                    }
                }

                // Delivery needs a non-null StatusList. If the server returns a null list, the
                // listener gets no result, though the broadcast and counter reset below still run.
                if (values != null && values.getStatusList() != null) {
                    weibo.deliverResult(listenerRef, requestId, values, true);
                }

                Intent intent = new Intent("update_count");
                intent.putExtra("mode", "status_counts");
                weibo.sendBroadcast(intent);
                // Its Result is ignored; only a thrown exception changes the outcome, and that
                // exception is delivered as a failure after the success.
                weibo.network.setUnreadRemind("status", "0");
            }
        } catch (WeiboException e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(listenerRef, requestId, e, false);
        }
    }

    final Weibo weibo;
}
