/*
 * On click, opens a view intent for a fixed weibo: URI and passes as the "where" extra the app
 * name cut from the status's HTML source string.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * 游客微博详情的来源: 打开来源应用的页面
 */
class SourceClickListener implements View.OnClickListener {
	final FragmentThirdBlockGuestDetailWeibo owner;

	SourceClickListener(FragmentThirdBlockGuestDetailWeibo owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		String source = owner.status.getSource();
		try {
			// Keeps the text between the first '>' and the last four characters, so "<a
			// href=x>App</a>" gives "App". A null or too-short source throws, and the catch below
			// absorbs it.
			source = source.substring(source.indexOf('>') + 1, source.length() - 4);
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setData(Uri.parse("weibo://allinonecontent"));
			// The extra is left out when the name is empty or matches the built-in literal,
			// ignoring case.
			if (!TextUtils.isEmpty(source) && !"新浪微博".equalsIgnoreCase(source)) {
				intent.putExtra("where", source);
			}
			owner.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
