package com.sina.weibotab;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class CommentCreateTask extends PriorityTask {
	final Weibo app;
	private final WeakReference reference;
	private final int mode;
	private final Callback callback;
	private final String content;
	private final String replyId;
	private final boolean forward;
	private final boolean commentOrigin;
	private final String imageUrl;
	private final String location;

	CommentCreateTask(Weibo app, WeakReference reference, int mode,
			Callback callback, String content, String replyId, boolean forward,
			boolean commentOrigin, String imageUrl, String location) {
		super(app);
		this.app = app;
		this.reference = reference;
		this.mode = mode;
		this.callback = callback;
		this.content = content;
		this.replyId = replyId;
		this.forward = forward;
		this.commentOrigin = commentOrigin;
		this.imageUrl = imageUrl;
		this.location = location;
	}

	@Override
	int getPriority() {
		return 0;
	}

	@Override
	public void run() {
		if (!app.isCallbackInvalid(reference)) {
			Comment comment;
			try {
				comment = app.network.createComment(mode, callback,
						content, replyId, forward, commentOrigin, imageUrl,
						location);
				app.deliverResult(reference, mode, comment, true);
			} catch (WeiboException e) {
				app.deliverResult(reference, mode, e, false);
			} catch (RuntimeException e) {
				app.deliverResult(reference, mode, e, false);
			}
		}

	}
}
