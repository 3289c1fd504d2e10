/*
 * Routes each broadcast to its fragment. While the fragment is paused, the intent goes into a
 * static queue shared by all fragments, and an intent already in that queue is skipped. Otherwise
 * the fragment handles it at once.
 */
package com.sina.weibotab.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FragmentActionReceiver extends BroadcastReceiver {
    final AbstractBaseFragment fragment;

    FragmentActionReceiver(AbstractBaseFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
	if (fragment.paused) {
	    if (!AbstractBaseFragment.pendingIntents.contains(intent)) {
		AbstractBaseFragment.pendingIntents.offer(intent);
	    }
	} else {
	    fragment.handleAction(intent);
	}
    }
}
