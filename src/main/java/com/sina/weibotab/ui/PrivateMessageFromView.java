/*
 * Shows a received private message: the layout is inflated with highlighted message text and a
 * time that can be shown or hidden. setMessage fills or clears both fields, and showUnavailable
 * writes a placeholder with the current time.
 */
package com.sina.weibotab.ui;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sina.weibosdk.entity.Message;
import com.sina.weibotab.R;
import com.sina.weibotab.WeiboUtils;

import java.util.Date;

public class PrivateMessageFromView extends LinearLayout
{
	private TextView messageText;
	private TextView timeView;

	public PrivateMessageFromView(Context context, View.OnClickListener listener)
	{
		super(context);
		// Passing this as the root attaches the layout's children directly to this LinearLayout.
		LayoutInflater.from(getContext()).inflate(R.layout.view_private_message_from, this);
		messageText = (TextView) findViewById(R.id.text);
		// Only the text view gets the click listener.
		messageText.setOnClickListener(listener);
		timeView = (TextView) findViewById(R.id.time);
	}

	/**
	 * Visibility follows showTime before the content check, so it is applied even when the fields
	 * are cleared.
	 */
	public void setMessage(Message message, boolean showTime)
	{
		// can be message or null
		if (showTime)
		{
			timeView.setVisibility(View.VISIBLE);
		} else
		{
			timeView.setVisibility(View.GONE);
		}
		// A null message or empty text clears both fields, so getText then returns "".
		if (message != null && !TextUtils.isEmpty(message.getText()))
		{
			Spannable spannable = Spannable.Factory.getInstance().newSpannable(message.getText());
			// Highlighting is applied to the spannable copy before it is shown.
			WeiboUtils.highlightText(getContext(), spannable);
			messageText.setText(spannable);
			timeView.setText(WeiboUtils.formatDate(getContext(), new Date(message.getCreate_at())));
		} else
		{
			messageText.setText("");
			timeView.setText("");
		}
	}

	public String getText()
	{
		return messageText.getText().toString();
	}

	public void showUnavailable()
	{
		// Leaves the time view's visibility as the last setMessage call set it.
		messageText.setText("N/A");
		timeView.setText(WeiboUtils.formatDate(getContext(), new Date()));
	}
}
