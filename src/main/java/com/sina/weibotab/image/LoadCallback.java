package com.sina.weibotab.image;

import android.os.Handler;

public interface LoadCallback {

	public void onCancel(int paramInt, String paramString);

	public void onFailure(int paramInt, String paramString,
			Throwable paramThrowable);

	public void onProgress(int paramInt1, String paramString, int paramInt2);

	public void onSuccess(int paramInt, String paramString);

	public Handler getHandler();
}
