/*
 * Pager of guide pages shown after the first login. onCreate sets the pager adapter and stores
 * KEY_GUIDE_SHOWN as true at once, so ActivityLogon sends later logins straight to ActivityMain.
 * The fields are views and state used by the pages, and isActive is true only between onCreate and
 * onDestroy.
 */
package com.sina.weibotab.ui;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.weibotab.LayoutType;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

/**
 * 首次登录后的引导页, 最后一页可以发一条微博, 然后进入主界面.
 */
public class ActivityGuide extends AbstractBaseActivity {

	CheckBox checkBox;
	Button button;
	RelativeLayout bottomLayout;
	ProgressDialog progressDialog;
	boolean isActive;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_pager);
		((ViewPager) findViewById(R.id.pager)).setAdapter(new GuidePagerAdapter(this, getSupportFragmentManager()));
		// Stored on creation rather than at the end, so leaving the guide early still counts as
		// having seen it.
		componentManager.putBoolean(ActivityLogon.KEY_GUIDE_SHOWN, true);
		isActive = true;
	}

	@Override
	protected void onDestroy() {
		isActive = false;
		super.onDestroy();
	}

	/**
	 * 按屏幕大小选择10寸或7寸的图片
	 */
	void setImageByScreen(ImageView view, int res10inch, int res7inch) {
		LayoutType type = WeiboUtils.getLayoutType(app);
		// Large layouts, landscape or portrait, get the 10-inch resource; every other layout type
		// gets the 7-inch one.
		view.setImageResource(type == LayoutType.LARGE_LAND || type == LayoutType.LARGE_PORT ? res10inch : res7inch);
	}

	/**
	 * Does nothing while bottomLayout is null. requestLayout is needed so the changed margin takes
	 * effect.
	 */
	void updateBottomMargin() {
		if (bottomLayout != null) {
			((RelativeLayout.LayoutParams) bottomLayout.getLayoutParams()).bottomMargin =
					getResources().getDimensionPixelSize(R.dimen.bg_guide_bottom);
			bottomLayout.requestLayout();
		}
	}
}
