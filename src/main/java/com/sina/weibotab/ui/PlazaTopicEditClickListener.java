package com.sina.weibotab.ui;

import android.content.Intent;
import android.view.View;

import com.sina.weibotab.edit.ActivityInitTextEdit;

class PlazaTopicEditClickListener implements View.OnClickListener {
	final FragmentMainBlockPlaza plaza;

	PlazaTopicEditClickListener(final FragmentMainBlockPlaza fragment) {
		plaza = fragment;
	}

	/**
	 * 就当前话题发微博
	 */
	@Override
	public void onClick(View v) {
		Intent intent = new Intent(plaza.getActivity(), ActivityInitTextEdit.class);
		intent.putExtra("EXTRA_INIT_TEXT", "#" + plaza.checkedTopic + "#");
		plaza.startActivity(intent);
	}
}
