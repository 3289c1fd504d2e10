package com.sina.weibotab.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sina.weibotab.R;

class GuideSecondPageFragment extends Fragment {
	
	final ActivityGuide guide;
	
	GuideSecondPageFragment(ActivityGuide guide) {
		this.guide = guide;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_pager_normal, container, false);
		guide.setImageByScreen((ImageView) view.findViewById(R.id.content), R.drawable.guide_2_10, R.drawable.guide_2_7);
		return view;
	}
	
}
