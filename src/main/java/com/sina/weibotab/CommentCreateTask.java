/*
 * Posts one comment through the network layer and reports the outcome to the caller held behind a
 * weak reference. run first asks the app whether that caller is still valid, and does nothing if
 * it is not. Otherwise it forwards every stored argument to createComment. It then passes either
 * the returned Comment, flagged true, or the thrown exception, flagged false, to deliverResult.
 */
package com.sina.weibotab;

import com.sina.weibosdk.entity.Comment;
import com.sina.weibosdk.exception.WeiboException;

import java.lang.ref.WeakReference;

class CommentCreateTask extends PriorityTask {
	final Weibo app;
	private final WeakReference reference;
	private final int mode;
	private final Callback callback;
	private final String statusId;
	private final String content;
	private final boolean isComment;
	private final boolean commentOri;
	private final String cptId;
	private final String cptCode;

	CommentCreateTask(Weibo app, WeakReference reference, int mode,
			Callback callback, String statusId, String content, boolean isComment,
			boolean commentOri, String cptId, String cptCode) {
		super(app);
		this.app = app;
		this.reference = reference;
		this.mode = mode;
		this.callback = callback;
		this.statusId = statusId;
		this.content = content;
		this.isComment = isComment;
		this.commentOri = commentOri;
		this.cptId = cptId;
		this.cptCode = cptCode;
	}

	/**
	 * Returns 0, whereas every cache and fetch task shown alongside it returns 50.
	 */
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
						statusId, content, isComment, commentOri, cptId,
						cptCode);
				app.deliverResult(reference, mode, comment, true);
			} catch (WeiboException e) {
				app.deliverResult(reference, mode, e, false);
			} catch (RuntimeException e) {
				app.deliverResult(reference, mode, e, false);
			}
		}

	}
}
