/*
 * One-shot back stack listener: on the first change after the back button exists, it refreshes the
 * button and unregisters itself.
 */
package com.sina.weibotab.ui;

import android.support.v4.app.FragmentManager;

class BackStackChangedListener implements FragmentManager.OnBackStackChangedListener {
	final AbstractThirdBlockFragment fragment;

	BackStackChangedListener(AbstractThirdBlockFragment blockFragment) {
		this.fragment = blockFragment;
	}

	public void onBackStackChanged() {
		if (fragment.backButton != null) {
			fragment.updateBackButton();
			fragment.removeBackStackListener(this);
		}
	}
}
