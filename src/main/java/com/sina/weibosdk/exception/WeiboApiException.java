/*
 * The service answered with an error reply {"errno", "errmsg", "errurl"}. Some errno values tell
 * the caller what to do: a wrong password, a captcha to enter first (the reply then also carries
 * the captcha, see VerifyCode), or an account problem to show with its errurl.
 */
package com.sina.weibosdk.exception;

import com.sina.weibosdk.entity.ErrorMessage;
import com.sina.weibosdk.entity.VerifyCode;

public class WeiboApiException extends WeiboException {

	private static final long serialVersionUID = 1L;

	public static final int ERRNO_WRONG_PASSWORD = 20001;

	public static final int ERRNO_NEED_VERIFY_CODE = 20002;

	public static final int ERRNO_ACCOUNT_EXCEPTION = 20003;

	private final ErrorMessage errMessage;

	private final VerifyCode verifiyCode;

	public WeiboApiException(ErrorMessage errMessage, VerifyCode verifiyCode) {
		super(errMessage.getErrmsg());
		this.errMessage = errMessage;
		this.verifiyCode = verifiyCode;
	}

	public ErrorMessage getErrMessage() {
		return errMessage;
	}

	public VerifyCode getVerifiyCode() {
		return verifiyCode;
	}

	public boolean isWrongPassword() {
		return errMessage.getErrno() == ERRNO_WRONG_PASSWORD;
	}

	public boolean isNeedVerifiyCode() {
		return errMessage.getErrno() == ERRNO_NEED_VERIFY_CODE;
	}

	public boolean isAccountException() {
		return errMessage.getErrno() == ERRNO_ACCOUNT_EXCEPTION;
	}
}
