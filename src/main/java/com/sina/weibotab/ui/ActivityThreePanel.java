/*
 * Base of the tablet three-panel screens. onCreate gets the preferences, calls the subclass's
 * initContent to set the layout, then reads the third block's tag and sizes the left bar. Because
 * of that order, the layout from initContent must contain R.id.third_block and R.id.left.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.View;

import com.sina.log.Logger;
import com.sina.weibotab.LogManager;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;
import com.sina.weibotab.component.PreferencesHelper;

/**
 * 平板的三栏界面: 左侧栏(R.id.left), 主栏(R.id.second_block, 其中时间线在R.id.timeline)
 * 和详情栏(R.id.third_block).
 */
public abstract class ActivityThreePanel extends AbstractBaseActivity {

	protected PreferencesHelper prefs;
	protected Logger logger = LogManager.getLogger(LogManager.CHANNEL_2);
	/** 布局中详情栏带有tag时, 空闲的详情栏显示应用面板 */
	boolean isThirdBlockTagged;

	/** 设置界面布局 */
	protected abstract void initContent();

	/** 左侧栏宽度(dip) */
	abstract int getSidebarWidth();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = app.getPreferences();
		initContent();
		isThirdBlockTagged = findViewById(R.id.third_block).getTag() != null;
		View left = findViewById(R.id.left);
		// The subclass width is in dip and is converted to pixels; requestLayout applies the new
		// width.
		left.getLayoutParams().width = WeiboUtils.dipToPx(this, getSidebarWidth());
		left.requestLayout();
	}
}
