/*
 * Before the captcha screen opens, closes the edit activity's sending progress dialog and sets its
 * sending flag.
 */
package com.sina.weibotab.edit;

/**
 * 弹出验证码页面之前：关闭发送中的进度框，允许再次发送
 */
class PreVerifyRunnable implements Runnable {
	final AbstractBaseEditActivity activity;

	PreVerifyRunnable(AbstractBaseEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissProgress();
		activity.sending = true;
	}
}
