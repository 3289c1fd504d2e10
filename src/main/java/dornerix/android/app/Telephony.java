/*
 * Builds intents to dial, call or text a phone number, and checks a number against a shared
 * pattern.
 */
package dornerix.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dornerix.RegEx;

public class Telephony {
	
	/**
	 * ACTION_DIAL only opens the dialer with the number filled in. The ACTION_CALL intent below
	 * places the call and needs the CALL_PHONE permission.
	 */
	public static Intent callNeedNoPermission(String telnumber)
	{
		Uri uri = Uri.parse("tel:" + telnumber);
		Intent returnIt = new Intent(Intent.ACTION_DIAL, uri);
		return returnIt;
	}

	public static Intent callNeedPermission(String telnumber)
	{
		Uri uri = Uri.parse("tel:" + telnumber);
		Intent returnIt = new Intent(Intent.ACTION_CALL, uri);
		return returnIt;
	}

	public static void sendSms(Context ctx, String smsbody)
	{
		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setType("vnd.android-dir/mms-sms");
		i.putExtra("sms_body", smsbody);
		if (!(ctx instanceof Activity))
			i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(i);
	} 
	
	public static Intent sendSms(String telnumber, String smsbody)
	{
		Uri smsUri = Uri.parse("smsto:" + telnumber);
		Intent returnIt = new Intent(Intent.ACTION_SENDTO, smsUri);
		returnIt.putExtra("sms_body", smsbody);
		return returnIt;
	}
	
	/**
	 * matches() requires the whole string to fit PHONE_PATTERN, not just part of it.
	 */
	public static boolean verifyTelnumber(String telnumber)
	{
		return RegEx.PHONE_PATTERN.matcher(telnumber).matches();
	}
}
