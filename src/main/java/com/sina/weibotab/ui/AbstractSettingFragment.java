/*
 * Base for settings pages, each with a title bar made of a title and left and right buttons.
 * onActivityCreated wires the bar and then calls the subclass's initData, so subclasses can set
 * the title and button text there; the click handlers and initData must be supplied by subclasses.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.sina.weibotab.R;

public abstract class AbstractSettingFragment  extends AbstractBaseFragment{

    protected TextView titleView;
    
    protected Button leftButton;
    protected Button rightButton;
    
    @Override
    protected void handleError(int token, Throwable e) {
        super.handleError(token, e);
    }
    @Override
    protected void onRequestResult(int token, Object result) {
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState){ 
        super.onActivityCreated(savedInstanceState);
        // The title bar is bound first so that initData can use titleView and the buttons.
        bindTitleBar();
        initData();
    }
    
    private void bindTitleBar() {
    	leftButton = (Button) getView().findViewById(R.id.setting_left_btn);
    	// The click listeners get this fragment so they can reach the abstract click handlers.
    	leftButton.setOnClickListener(new SettingFirstClickListener(this));
    	
    	rightButton = (Button) getView().findViewById(R.id.setting_right_btn);
    	rightButton.setOnClickListener(new SettingSecondClickListener(this));
    	
    	titleView = (TextView) getView().findViewById(R.id.setting_title);
    }
    
    /**
     * 方法描述：初始化数据
     */
    protected abstract void initData();
    
    /**
     * 方法描述：标题栏左侧按钮被点击
     */
    protected abstract void onLeftButtonClick();
    
    /**
     * 方法描述：标题栏右侧按钮被点击
     */
    protected abstract void onRightButtonClick();
}
