/*
 * Logs whether the gsid and s session values exist in SdkConfig, uploads the crash log at logPath
 * through weibo.network.sendCrashLog, and passes the boolean outcome, or the exception, to the
 * weak reference's target under requestId.
 */
package com.sina.weibotab;

import com.sina.weibosdk.SdkConfig;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class SendCrashLogTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String logPath;

    SendCrashLogTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String logPath) {
        super(weibo);
        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.logPath = logPath;
    }

    @Override
    int getPriority() {
        // Returns 0, as do the image save, private message and both status tasks here; the other
        // tasks return 50.
        return 0;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            SdkConfig config = SdkConfig.getInstance();
            // only whether the session values are present is logged
            weibo.logger.error("config1 = " + (config.getString("key.weibosdk.gsid") != null));
            weibo.logger.error("config2 = " + (config.getString("key.weibosdk.s") != null));
            // Any failure, including one from SdkConfig.getInstance or the logging above, is
            // delivered with the flag false.
            boolean success = weibo.network.sendCrashLog(requestId, token,
                    logPath);
            weibo.deliverResult(reference, requestId, success, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
