package com.sina.weibotab;

/**
 * 以请求码和 {@link Callback} 为参数的请求接口。
 */
public interface WeiboCallback {

    void notifyProgress(
            int requestCode,
            Callback listener,
            String id,
            int page,
            int count,
            int type,
            int extra
    );

    void notifyProgress(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

    void notifyResult(
            int requestCode,
            Callback listener,
            String id,
            int page,
            int count,
            int type,
            String sinceId,
            String maxId);

    void notifyResult(
            int requestCode,
            Callback listener,
            String id,
            int page,
            int count,
            String sinceId,
            String maxId,
            int type
    );

    void notifyResult(
            int requestCode,
            Callback listener,
            String id,
            int page,
            int count,
            int type,
            int extra
    );

    void notifyResult(
            int requestCode,
            Callback listener,
            String id,
            int page,
            int count,
            int type
    );

    void notifyResult(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

    void notifyResult(
            int requestCode,
            Callback listener,
            int page,
            int count,
            int type
    );

    void notifyResult(
            int requestCode,
            Callback listener,
            int page,
            int count,
            int type,
            int extra
    );

    void notifyCount(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

    void notifyError(
            int requestCode,
            Callback listener,
            int page,
            int count,
            String sinceId,
            String maxId
    );

}
