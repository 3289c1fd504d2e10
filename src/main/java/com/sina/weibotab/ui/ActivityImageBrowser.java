/*
 * Full-screen viewer for the images in the "urls" extra. It uses a SinaImageView whose progress
 * bar comes from a provider bound to this activity. A click only posts MSG_SAVE to
 * ImageBrowserHandler, and onResult and onError show the save success or failure toast.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import com.sina.weibotab.R;

/**
 * 全屏浏览微博配图: 先显示中图, 再载入原图; 保存按钮把原图存到本地.
 * 参数 "urls": 小图、中图、原图地址 (WeiboUtils.getImageUrls).
 */
public class ActivityImageBrowser extends AbstractBaseActivity implements View.OnClickListener {
	private static final int MSG_SAVE = 100;

	ProgressBar progressBar;
	String[] urls;
	private final Handler handler = new ImageBrowserHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_image_browser);
		urls = getIntent().getStringArrayExtra("urls");
		progressBar = (ProgressBar) findViewById(R.id.pb);
		SinaImageView imageView = (SinaImageView) findViewById(R.id.sina_image_view);
		imageView.setProgressBarProvider(new ImageBrowserProgressProvider(this));
		// Indexes 1 and 2 are read, so the extra must hold at least three URLs.
		imageView.loadImage(urls[1], urls[2]);
		findViewById(R.id.save_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// save_btn is the only view this listener is set on, so any click means save.
		handler.sendEmptyMessage(MSG_SAVE);
	}

	@Override
	public void onResult(int requestId, Object result) {
		app.showToastRes(R.string.save_pic_ok);
	}

	@Override
	public void onError(int requestId, Throwable error) {
		app.showToastRes(R.string.save_pic_failed);
	}
}
