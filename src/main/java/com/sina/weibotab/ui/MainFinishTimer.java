/*
 * Countdown that closes the main activity when it runs out. Ticks are ignored, so only the total
 * delay matters.
 */
package com.sina.weibotab.ui;

import android.os.CountDownTimer;

class MainFinishTimer extends CountDownTimer {
	final ActivityMain main;
	
	MainFinishTimer(ActivityMain main, long millisInFuture,
			long countDownInterval) {
		super(millisInFuture, countDownInterval);
		this.main = main;
	}

	@Override
	public void onTick(long millisUntilFinished) {
		
	}

	@Override
	public void onFinish() {
		main.finish();
	}

}
