/*
 * Guest screen built on the three-panel base. initContent picks the one-panel layout on small
 * portrait screens and the two-panel layout otherwise. On first creation the left-bar fragment is
 * added with the launch intent's extras as its arguments, so EXTRA_FIRST reaches it.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.sina.weibotab.LayoutType;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

/**
 * 游客界面: 左侧栏(热门微博, 随便看看), 主栏和详情栏; 登录界面的游客按钮打开它.
 */
public class ActivityGuest extends ActivityThreePanel {

	/** 先打开的左侧栏按钮 */
	static final String EXTRA_FIRST = "first";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the fragment manager restores the existing left-bar fragment, so it is not
		// replaced again.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().replace(R.id.left,
					Fragment.instantiate(this, FragmentGuestLeftbar.class.getCanonicalName(), getIntent().getExtras())).commit();
		}
	}

	@Override
	protected void initContent() {
		if (WeiboUtils.getLayoutType(app) == LayoutType.SMALL_PORT) {
			setContentView(R.layout.activity_guest_one_panel);
		} else {
			setContentView(R.layout.activity_guest_two_panel);
		}
	}

	@Override
	int getSidebarWidth() {
		// Width in dip; ActivityThreePanel converts it to pixels for the left bar.
		return 80;
	}
}
