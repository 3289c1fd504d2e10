/*
 * Hosts the account manager fragment in the settings layout's container and adds it only on first
 * creation.
 */
package com.sina.weibotab.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.sina.weibotab.R;

public class ActivityAddAccount extends AbstractBaseActivity{
	
	FragmentManager fragmentManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The fragment manager is fetched before super.onCreate runs.
		fragmentManager = this.getSupportFragmentManager();
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_setting);
		
		// After recreation the fragment manager restores the fragment itself, so adding it again
		// would create a duplicate.
		if (null == savedInstanceState) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Fragment fragment = Fragment.instantiate(
                    getApplicationContext(),
                    FragmentAccountManager.class.getCanonicalName());
            transaction.replace(R.id.setting_container, fragment);
            transaction.commit();
        }
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

}
