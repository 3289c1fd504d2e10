/*
 * Opens ActivityPop in a new task, passing the error's stack trace as bytes, the process id and
 * the gsid and s session values as extras; as a plain Runnable it reports to no callback.
 */
package com.sina.weibotab;

import android.content.Intent;

import com.sina.weibosdk.SdkConfig;
import com.sina.weibotab.ui.ActivityPop;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;

class ShowErrorPageTask implements Runnable {

	final Weibo weibo;

	private final Throwable error;

	ShowErrorPageTask(Weibo weibo, Throwable error) {
		this.weibo = weibo;
		this.error = error;
	}

	@Override
	public void run() {
		try {
			SdkConfig config = SdkConfig.getInstance();
			Intent intent = new Intent();
			intent.setClass(weibo.getApplicationContext(), ActivityPop.class);
			ByteArrayOutputStream out = new ByteArrayOutputStream(512);
			// The stack trace is printed into an in-memory buffer that starts at 512 bytes and
			// grows as needed, then sent as a byte array.
			error.printStackTrace(new PrintStream(out));
			out.close();

			intent.putExtra("exception", out.toByteArray());
			intent.putExtra("pid", android.os.Process.myPid());
			intent.putExtra("gsid", config.getString("key.weibosdk.gsid"));
			intent.putExtra("s", config.getString("key.weibosdk.s"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			weibo.startActivity(intent);
		} catch (IOException e) {
		}
	}
}
