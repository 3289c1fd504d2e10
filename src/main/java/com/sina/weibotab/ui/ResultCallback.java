package com.sina.weibotab.ui;

public interface ResultCallback {
	void onError(Throwable th);

	void onResult(Object obj);
}
