/*
 * Builds ACTION_VIEW intents for MP3 audio and JPEG images and asks the media scanner to index a
 * file. The get methods only build intents. playMP3 and viewImage build through them and start the
 * activity themselves.
 */
package dornerix.android.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import dornerix.Checks;

public class Media {
	
	public static Intent getPlayMP3Intent(Uri mp3_file_uri)
	{
		Checks.checkNotNull(mp3_file_uri);
		Intent it = new Intent(Intent.ACTION_VIEW);
		it.setDataAndType(mp3_file_uri, "audio/mp3");
		
		return it;
	}
	
	public static Intent getViewImageIntent(Uri image_file_uri)
	{
		Checks.checkNotNull(image_file_uri);
		
		Intent imageIntent = new Intent(
				android.content.Intent.ACTION_VIEW);
		imageIntent.setDataAndType(image_file_uri, "image/jpeg");
		
		return imageIntent;
	}
	
	public static void playMP3(Context ctx, Uri mp3_file_uri)
	{
		Checks.checkNotNull(ctx);
		Checks.checkNotNull(mp3_file_uri);
		Intent it = getPlayMP3Intent(mp3_file_uri);
		// Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a context that is
		// not an Activity, so the flag is set only then. setFlags replaces any flags already on
		// the intent.
		if (!(ctx instanceof Activity))
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);
	}
	
	public static void scanning(Context ctx, Uri new_file_uri)
	{
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		intent.setData(new_file_uri);
		ctx.sendBroadcast(intent);
	}
	
	public static void viewImage(Context ctx, Uri image_file_uri)
	{
		Checks.checkNotNull(ctx);
		Checks.checkNotNull(image_file_uri);
		
		Intent imageIntent = getViewImageIntent(image_file_uri);
		
		if (!(ctx instanceof Activity))
			imageIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		
		ctx.startActivity(imageIntent);
	}

}
