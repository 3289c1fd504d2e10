/*
 * Single-getter interface that hands out a ProgressBar.
 */
package com.sina.weibotab.ui;

import android.widget.ProgressBar;

/**
 * 可提供进度条的接口.
 */
interface ProgressBarProvider {

	ProgressBar getProgressBar();
}
