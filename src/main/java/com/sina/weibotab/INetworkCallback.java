package com.sina.weibotab;

public interface INetworkCallback {
    public void onSuccess(int action, Object obj);
    public boolean isValidate();
    public void onException(int action, Throwable throwable);
}
