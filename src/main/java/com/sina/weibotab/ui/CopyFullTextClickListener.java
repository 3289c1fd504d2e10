/*
 * Builds the options for a tapped message text and hands them to the fragment's options dialog: a
 * copy-full-text entry first, then any URLs found in the text.
 */
package com.sina.weibotab.ui;

import android.view.View;
import android.widget.TextView;

import com.sina.weibotab.WeiboUtils;

import java.util.ArrayList;
import java.util.Arrays;

class CopyFullTextClickListener implements View.OnClickListener {
	final FragmentThirdBlockPrivateMessage fragment;

	CopyFullTextClickListener(FragmentThirdBlockPrivateMessage fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		String text = ((TextView) v).getText().toString();
		String[] dialogItems = null;

		ArrayList<String> urls = WeiboUtils.extractUrls(text);
		// extractUrls gives null here when the text has no URLs, so only the copy entry is offered
		// and messageUrls keeps whatever it held before.
		if (urls == null) {
			dialogItems = new String[] { "复制全文" };
		} else {
			dialogItems = urls.<String> toArray(new String[] {});
			ArrayList<String> items = new ArrayList<String>(
					Arrays.asList(dialogItems));
			// Putting the copy entry first keeps dialog item i matching messageUrls[i-1]; a text
			// with two URLs yields three items.
			items.add(0, "复制全文");
			dialogItems = items.<String> toArray(new String[] {});
			fragment.messageUrls = urls.<String> toArray(new String[] {});
		}

		fragment.messageOptions = dialogItems;
		fragment.messageResult = text;

		fragment.showOptionsDialog(
				dialogItems,
				text, null);

	}
}
