package com.sina.weibotab;

import com.sina.weibosdk.entity.Message;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class SendPrivateMessageTask extends PriorityTask {

    final Weibo weibo;

    private final WeakReference reference;

    private final int requestId;

    private final Callback token;

    private final String recipient;

    private final String content;

    private final String attachPath;

    private final String source;

    private final String title;

    private final int flag;

    private final String tag;

    private final String extra;

    SendPrivateMessageTask(Weibo weibo, WeakReference reference, int requestId,
            Callback token, String recipient, String content,
            String attachPath, String source, String title, int flag,
            String tag, String extra) {
        super(weibo);

        this.weibo = weibo;
        this.reference = reference;
        this.requestId = requestId;
        this.token = token;
        this.recipient = recipient;
        this.content = content;
        this.attachPath = attachPath;
        this.source = source;
        this.title = title;
        this.flag = flag;
        this.tag = tag;
        this.extra = extra;
    }

    @Override
    int getPriority() {
        return 0;
    }

    @Override
    public void run() {
        if (weibo.isCallbackInvalid(reference))
            return;

        try {
            Message message = weibo.network.sendPrivateMSg(requestId, token,
                    recipient, content, attachPath, source, title, flag, tag,
                    extra);

            weibo.deliverResult(reference, requestId, message, true);
        } catch (WeiboException e) {
            weibo.deliverResult(reference, requestId, e, false);
        } catch (Exception e) {
            weibo.deliverResult(reference, requestId, e, false);
        }
    }
}
