/*
 * Posts a status with text, the image file at picPath, a position, a type value and cptId and
 * cptCode through the updateStatus overload that takes picPath, and passes the Status, or the
 * exception, to the weak reference's target under requestId.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Status;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class UpdateStatusWithLocationTask extends PriorityTask {
    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String content;

    private final String picPath;

    private final double latitude;

    private final double longitude;

    private final int type;

    private final String cptId;

    private final String cptCode;

    UpdateStatusWithLocationTask(Weibo weibo, WeakReference reference,
            int requestId, Callback token, String content, String picPath,
            double latitude, double longitude, int type,
            String cptId, String cptCode) {
        super(weibo);

        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.content = content;
        this.picPath = picPath;
        this.latitude = latitude;
        this.longitude = longitude;
        this.type = type;
        this.cptId = cptId;
        this.cptCode = cptCode;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        // When the target is reported invalid, nothing is posted and nothing is delivered.
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            // As in UpdateStatusTask, longitude goes before latitude; here type follows the
            // position, whereas the other overload takes it right after content.
            Status status = weibo.network.updateStatus(requestId, token,
                    content, picPath, longitude, latitude, type, cptId,
                    cptCode);

            // Only the status returned by the network call reaches the target, with the flag true.
            weibo.deliverResult(reference, requestId, status, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
