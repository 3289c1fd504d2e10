/*
 * Sends a private message through weibo.network.sendPrivateMSg, forwarding every constructor value
 * except weibo and reference unchanged, and passes the resulting Message, or the exception, to the
 * weak reference's target under requestId.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class SendPrivateMessageTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String uid;

    private final String reminder;

    private final String skey;

    private final String gsid;

    private final String text;

    private final int state;

    private final String cptId;

    private final String cptCode;

    SendPrivateMessageTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String uid, String reminder,
            String skey, String gsid, String text, int state,
            String cptId, String cptCode) {
        super(weibo);

        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.uid = uid;
        this.reminder = reminder;
        this.skey = skey;
        this.gsid = gsid;
        this.text = text;
        this.state = state;
        this.cptId = cptId;
        this.cptCode = cptCode;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        // When the target is already reported invalid the message is never sent, so no request
        // leaves the device and nothing is delivered.
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            // The values go in constructor order; since most are Strings, swapping two would still
            // compile, so keep this order in step with the network method's parameters.
            Message message = weibo.network.sendPrivateMSg(requestId, token,
                    uid, reminder, skey, gsid, text, state, cptId,
                    cptCode);

            // The Message is delivered exactly as the network call returned it, with the flag
            // true.
            weibo.deliverResult(reference, requestId, message, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
