/*
 * Builds a main-block fragment by inflating a shared frame and adding a subclass's content layout
 * into it, filling the frame. Request results and errors use the base behaviour.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.sina.weibotab.R;

public class AbstractMainBlockFragment extends AbstractBaseFragment {
	
	
	@Override
	protected void onRequestResult(int token, Object result) {
	}
	
	@Override
    protected void handleError(int token, Throwable e) {
        super.handleError(token, e);
    }
	
	/**
	 * Subclasses override this to supply the content layout that onCreateView inflates into the
	 * frame.
	 */
	protected int getContentLayoutId() {
		return 0;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    View rootView = inflater.inflate(R.layout.fragment_base_mainblock,
	            container, false);
	    // The frame's root must be a ViewGroup for addView to work.
	    ViewGroup rootContainer = (ViewGroup) rootView;
	    // 加入正文布局
        View content = inflater.inflate(getContentLayoutId(), null);
        rootContainer.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
	    return rootView;
	}

}
