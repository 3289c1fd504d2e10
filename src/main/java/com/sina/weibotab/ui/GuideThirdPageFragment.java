/*
 * Third page of the guide pager: it inflates the normal page layout and asks the guide activity to
 * pick one of two drawables for the content image by screen.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.weibotab.R;

public class GuideThirdPageFragment extends Fragment {
	
	ActivityGuide guide;
	
	/**
	 * When the framework recreates the fragment it uses this constructor, so guide is set only
	 * later, in onAttach.
	 */
	public GuideThirdPageFragment() {
	}
	
	GuideThirdPageFragment(ActivityGuide guide) {
		this.guide = guide;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Resetting guide here keeps it valid after recreation; a host that is not an
		// ActivityGuide fails the cast.
		guide = (ActivityGuide) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pager_normal, container, false);
		guide.setImageByScreen((ImageView) view.findViewById(R.id.content), R.drawable.guide_3_10, R.drawable.guide_3_7);
		return view;
	}
	
}
