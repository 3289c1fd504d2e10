/*
 * Base class for the app's activities. On creation it applies the display setting, registers with
 * the Weibo application object and caches its preferences and component manager; on destruction it
 * unregisters. As a Callback, it is enabled only between onCreate and onDestroy, and it shows an
 * account-exception dialog for account errors.
 */
package com.sina.weibotab.ui;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sina.log.Logger;
import com.sina.weibosdk.exception.WeiboApiException;
import com.sina.weibotab.Callback;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.Weibo;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.PreferencesHelper;
import com.sina.weibotab.component.TempFileManager;

/**
 * 该类为应用中的activity 基类 其中定义了 onCreate onDestroy方法 以便管理 Activity回调状态
 * 
 * 
 */
public abstract class AbstractBaseActivity extends FragmentActivity implements Callback{

    protected TempFileManager pageComponent;
    public Weibo app;
    public PreferencesHelper componentManager;
    protected Logger helper = LogManager.getLogger(LogManager.CHANNEL_2);
    /**
     * Set true in onCreate and false in onDestroy, and reported through isEnabled.
     */
    private boolean attached = false;
    private String errorUrl;
    /**
     * Created on the first account error and reused for later ones.
     */
    private SinaAlertCommonDialog accountDialog;

    @Override
    public void onResult(int requestCode, Object result) {
        // Subclasses that receive results must override this; the default always throws.
        throw new UnsupportedOperationException(new StringBuilder(String.valueOf(getClass().getCanonicalName())).append("没有实现 onSuccess 回调方法").toString());
    }

    @Override
    public boolean isEnabled() {
        return attached;
    }



    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        WeiboUtils.applyDisplaySetting(this, WeiboUtils.getDisplaySetting(this));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // 在调用 super.onCreate 之前应用显示设置
        WeiboUtils.applyDisplaySetting(this, WeiboUtils.getDisplaySetting(this));
        app = (Weibo) getApplicationContext();
        componentManager = app.getPreferences();
        app.onActivityCreated(this);
        attached = true;
        pageComponent = app.getTempFileManager();

        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        // app is cleared after unregistering, so code running after onDestroy must not use it.
        app.onActivityDestroyed(this);
        app = null;
        attached = false;
    }

    @Override
    public void onError(int code, Throwable error) {
        // Only account exceptions from the API are handled here; every other error is ignored
        // unless a subclass overrides this method.
        if (error instanceof WeiboApiException) {
            if (((WeiboApiException)error).isAccountException()) {
                errorUrl = ((WeiboApiException)error).getErrMessage().getErrurl();
                // A dialog still shown keeps its error; otherwise a new one shows this error's
                // message and URL.
                if (accountDialog == null || !accountDialog.isAdded()) {
                    accountDialog = new SinaAlertCommonDialog(getResources().getString(R.string.account_exception),
                            ((WeiboApiException)error).getErrMessage().getErrmsg(), errorUrl);
                }
                if (!accountDialog.isAdded()) {
                    accountDialog.show(getSupportFragmentManager(), "accountExceptionDialog");
                }
            }
        }
    }
}
