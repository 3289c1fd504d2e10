/*
 * Adapts a fragment to the Callback interface. Results and errors reach the fragment only while
 * its created flag is set, and are dropped without notice otherwise.
 */
package com.sina.weibotab.ui;

import com.sina.weibotab.Callback;

class FragmentCallbackAdapter implements Callback{
	
	final AbstractBaseFragment fragment;
	
	FragmentCallbackAdapter(AbstractBaseFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public boolean isEnabled() {
		return fragment.created;
	}

	@Override
	public void onError(int type, Throwable error){
		if(isEnabled()){
			fragment.handleError(type, error);
		}
	}

	@Override
	public void onResult(int type, Object result) {
		if(isEnabled()){
			fragment.onRequestResult(type, result);
		}
	}
}
