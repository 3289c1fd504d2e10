/*
 * Supplies the guide's four pages to a view pager in a fixed order (first, second, third, last),
 * each built with the guide activity.
 */
package com.sina.weibotab.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

class GuidePagerAdapter extends FragmentPagerAdapter {
	
	final ActivityGuide guide;
	
	public GuidePagerAdapter(ActivityGuide guide, FragmentManager fragmentManager) {
		super(fragmentManager);
		this.guide = guide;
	}
	
	@Override
	public Fragment getItem(int pos) {
		switch(pos){
			case 0:
				return new GuideFirstPageFragment(guide);
			case 1:
				return new GuideSecondPageFragment(guide);
			case 2:
				return new GuideThirdPageFragment(guide);
			case 3:
				return new GuideLastPageFragment(guide);
			// Positions outside 0 to 3 fall back to the first page; getCount limits the pager to
			// those four.
			default:
				return new GuideFirstPageFragment(guide);
		}
	}

	@Override
	public int getCount(){
		return 4;
	}

}
