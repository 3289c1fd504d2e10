/*
 * Handles a crash hand-off: the intent carries the exception text as bytes, a process id and the
 * SDK gsid and sign values. When the text is non-empty and reporting is on, the two values go into
 * SdkConfig and the URL-encoded text is sent as a crash log. Either callback then finishes the
 * activity, and onPause kills the recorded process once finishing.
 */
package com.sina.weibotab.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.sina.weibosdk.SdkConfig;
import com.sina.weibotab.R;

import java.net.URLEncoder;

import dornerix.StringUtils;

/**
 * A pop-up activity shown when a {@code FATAL} exception is thrown. It reports
 * the exception message, or asks the user to post it.
 */
public class ActivityPop extends AbstractBaseActivity {
	public static final String EXTRA_SIGN = "s";
	public static final String EXTRA_GSID = "gsid";
	public static final String EXTRA_PID = "pid";
	public static final String EXTRA_EXCEPTION = "exception";
	private TextView errorView;
	private Button  confirmButton;
	private Button cancelButton;
	String exceptionText;
	int pid;
	/**
	 * whether to report the exception automatically
	 */
	private boolean reportEnabled = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Intent intent = getIntent();
		byte[] exception = intent.getByteArrayExtra(EXTRA_EXCEPTION);
		
		// Bytes are decoded with the platform default charset.
		exceptionText = new String(exception);
		// -1 means no process id was supplied; onPause then kills nothing.
		pid = intent.getIntExtra(EXTRA_PID, -1);
		if (!StringUtils.isEmpty(exceptionText)) {
		
			if (reportEnabled) {
				SdkConfig config = SdkConfig.getInstance();
				config.set("key.weibosdk.gsid", intent.getStringExtra(EXTRA_GSID));
				config.set("key.weibosdk.s", intent.getStringExtra(EXTRA_SIGN));
				System.out.println("WebiboTab popCrash:" + exceptionText);
				// The one-argument URLEncoder.encode encodes with the platform default charset.
				app.sendCrashLog(pid, this, URLEncoder.encode(exceptionText));
				
			} else {
				setContentView(R.layout.activity_pop);
				errorView = (TextView) findViewById(R.id.error);
				errorView.append(exceptionText);
				confirmButton = (Button) findViewById(R.id.pop_confirm);
				cancelButton = (Button) findViewById(R.id.pop_cancel);
				confirmButton
						.setOnClickListener(new PopShareClickListener(this, intent));
				cancelButton.setOnClickListener(new PopCloseClickListener(this));
			}
		}
		
	}
	
	@Override
	public void onError(int requestCode, Throwable e) {
		super.onError(requestCode, e);
		finish();
	}
	
	@Override
	public void onResult(int requestCode, Object result) {
		finish();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// isFinishing separates a real finish from the activity merely going to the background, so
		// the process is killed only on the way out.
		if (isFinishing()) {
			if (pid != -1) {
				android.os.Process.killProcess(pid);
			} 
			
		}
	}
}
