/*
 * Click handler for the content-provider test screen: it shows "onClick" in the activity's result
 * view, then calls the activity's loginClient to log in with fixed test arguments.
 */
package com.sina.weibotab.provider;

import android.view.View;

	class TestClickListener implements View.OnClickListener {
		final ContentProviderTestActivity activity;

		TestClickListener(ContentProviderTestActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {

			activity.resultView.setText("onClick");

			activity.loginClient.login(0, activity, "tester@mail.example", 
					"your_password", "", "");
			System.out.println("send login request!");
		}

	}
