/*
 * Last guide page: like the other pages, it shows a screen-dependent image. It also gives its
 * bottom layout, checkbox and button to the guide activity, and GuideButtonClickListener reads
 * those fields. On configuration changes it asks the activity to update the bottom margin.
 */
package com.sina.weibotab.ui;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.sina.weibotab.R;

public class GuideLastPageFragment extends Fragment {
	
	ActivityGuide guide;
	
	public GuideLastPageFragment() {
	}
	
	/**
	 * The pager adapter uses this constructor; a framework-recreated instance uses the empty one
	 * and gets guide in onAttach.
	 */
	GuideLastPageFragment(ActivityGuide guide) {
		this.guide = guide;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		guide = (ActivityGuide) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pager_last, container, false);
		guide.setImageByScreen((ImageView) view.findViewById(R.id.content), R.drawable.guide_4_10, R.drawable.guide_4_7);
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The views are found here because getView() returns the inflated layout only after
		// onCreateView has returned.
		guide.bottomLayout = (RelativeLayout) getView().findViewById(R.id.mutual_part);
		guide.checkBox = (CheckBox) getView().findViewById(R.id.guide_checkbox);
		guide.button = (Button) getView().findViewById(R.id.guide_button);
		guide.button.setOnClickListener(new GuideButtonClickListener(this));
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// The guide updates the margin of the bottom layout, which is stored in onActivityCreated,
		// so that call must run first.
		guide.updateBottomMargin();
	}
}
