/*
 * Exposes the image browser's progress bar through ProgressBarProvider, reading the field on each
 * call so that a reassigned bar is returned.
 */
package com.sina.weibotab.ui;

import android.widget.ProgressBar;

class ImageBrowserProgressProvider implements ProgressBarProvider {
	final ActivityImageBrowser browser;
	
	ImageBrowserProgressProvider(ActivityImageBrowser browser) {
		this.browser = browser;
	}
	
	@Override
	public ProgressBar getProgressBar() {
		return browser.progressBar;
	}
}
